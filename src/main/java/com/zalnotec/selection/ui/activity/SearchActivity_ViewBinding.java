/*
 * Connects SearchActivity's annotated fields to views found in a source view, and routes clicks on
 * five views to the activity's onClick. Each clickable view is kept in its own field so that
 * unbind can remove its listener. unbind is valid once: it clears the activity's view fields and
 * all five listeners, and a second call throws.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;
import com.zalnotec.selection.view.ScrollListView;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to tell whether the bindings were
   * already cleared.
   */
  private SearchActivity target;

  private View view2131296473;

  private View view2131296474;

  private View view2131296475;

  private View view2131296335;

  private View view2131296768;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Binds against the window's decor view, so every id is looked up in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The find calls fail with the quoted field or method name when a view is missing or has the
    // wrong type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    // ib_style is both a bound field and a click source, so it is found once, cast for the field
    // and kept for the listener.
    view = Utils.findRequiredView(source, R.id.ib_style, "field 'ibStyle' and method 'onClick'");
    target.ibStyle = Utils.castView(view, R.id.ib_style, "field 'ibStyle'", ImageButton.class);
    view2131296475 = view;
    // Each debounced listener passes the clicked view to onClick, whose switch on the view id
    // chooses the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.lyTop = Utils.findRequiredViewAsType(source, R.id.ly_top, "field 'lyTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", ScrollListView.class);
    target.lyHistory = Utils.findRequiredViewAsType(source, R.id.ly_history, "field 'lyHistory'", LinearLayout.class);
    // ib_qr_search, ib_search and tv_clear_history are only click sources: no activity field holds
    // them, so only these fields hold them for unbind.
    view = Utils.findRequiredView(source, R.id.ib_qr_search, "method 'onClick'");
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onClick'");
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "method 'onClick'");
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Fails when called twice, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvAmount = null;
    target.ibStyle = null;
    target.rvData = null;
    target.lyTop = null;
    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.lvHistory = null;
    target.lyHistory = null;

    // Detaches each listener so the removed views no longer call back into the activity.
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
  }
}
