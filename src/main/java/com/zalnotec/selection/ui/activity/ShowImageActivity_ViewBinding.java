/*
 * Connects ShowImageActivity's layout to its four fields and its click handler. back and the image
 * each get a debouncing listener that forwards to target.onClick. The two view fields keep them so
 * unbind can remove those listeners. unbind may run only once; it nulls the activity's fields and
 * the stored views.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

/**
 * Binds the toolbar views and the image of ShowImageActivity; back and the image are routed to
 * onClick.
 */
public class ShowImageActivity_ViewBinding implements Unbinder {
  private ShowImageActivity target;

  /**
   * Keeps the back view for unbind; the field below keeps the image view for the same reason.
   */
  private View view2131296335;

  private View view2131296476;

  @UiThread
  public ShowImageActivity_ViewBinding(ShowImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImageActivity_ViewBinding(final ShowImageActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, because it serves as both a field and a click target.
    // A missing view or wrong type throws with this text in the message.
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
    // Because the image is a click target, a tap anywhere on it reaches onClick and closes the
    // screen.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view2131296476 = view;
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
    ShowImageActivity target = this.target;
    // target is nulled first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.ivImage = null;

    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
  }
}
