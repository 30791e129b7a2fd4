/*
 * Connects NewProductActivity's annotated fields to the views in its layout and routes clicks on
 * back and ib_style to its onClick. The constructor looks up each required view in source and
 * stores it on the target. unbind reverses this by clearing the fields and the two click
 * listeners, and it may run only once.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

public class NewProductActivity_ViewBinding implements Unbinder {
  private NewProductActivity target;

  private View view2131296335;

  private View view2131296475;

  @UiThread
  public NewProductActivity_ViewBinding(NewProductActivity target) {
    // With no source given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewProductActivity_ViewBinding(final NewProductActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    // The clicked view is kept so that unbind can remove its listener later.
    view2131296335 = view;
    // DebouncingOnClickListener passes clicks on to doClick and drops clicks that arrive right
    // after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_style, "field 'ibStyle' and method 'onClick'");
    target.ibStyle = Utils.castView(view, R.id.ib_style, "field 'ibStyle'", ImageButton.class);
    // Same handling as back: the view is kept for unbind, and its clicks go to the same onClick,
    // which tells the two apart by id.
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.tvAmount = null;
    target.ibStyle = null;
    target.rvData = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
  }
}
