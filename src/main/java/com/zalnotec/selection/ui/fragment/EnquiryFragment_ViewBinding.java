/*
 * Looks up the fragment's refresh layout and list in the given root view and stores them on the
 * fragment; unbind clears both fields and refuses a second call.
 */
package com.zalnotec.selection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

/**
 * Binds the refresh layout and the enquiry list; no click listeners.
 */
public class EnquiryFragment_ViewBinding implements Unbinder {
  private EnquiryFragment target;

  /**
   * Only a root-view constructor exists, so the fragment must pass its inflated layout; a missing
   * id or a view of the wrong type throws.
   */
  @UiThread
  public EnquiryFragment_ViewBinding(EnquiryFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnquiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.rvData = null;
  }
}
