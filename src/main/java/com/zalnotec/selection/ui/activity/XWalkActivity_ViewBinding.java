/*
 * Wires XWalkActivity's views, found under a root view, into the activity's fields and sends
 * clicks on back and right to its onClick. The one-argument constructor uses the window's decor
 * view as the root, so it can only succeed once the content view has been set. unbind reverses the
 * binding and throws if it is run twice.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

/**
 * Binds the toolbar views and the web view of XWalkActivity; back and right (email share) are
 * routed to onClick.
 */
public class XWalkActivity_ViewBinding implements Unbinder {
  private XWalkActivity target;

  /**
   * Held apart from target.back so unbind can still detach the listener after that field is
   * nulled.
   */
  private View view2131296335;

  private View view2131296636;

  @UiThread
  public XWalkActivity_ViewBinding(XWalkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XWalkActivity_ViewBinding(final XWalkActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source, with this text naming the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131296335 = view;
    // A debouncing listener drops clicks that follow too closely on an accepted one, so a double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick must tell back from right by the view's id.
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XWalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.right = null;
    target.toolbar = null;
    target.webview = null;

    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
  }
}
