/*
 * Connects EnquiryActivity's five view fields to views under a root view, which defaults to the
 * window's decor view. Clicks on the back button go through a debouncing listener to onClick.
 * unbind clears the fields and that listener, and a second call throws.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;
import com.zalnotec.selection.view.SlidingTabLayout;

public class EnquiryActivity_ViewBinding implements Unbinder {
  private EnquiryActivity target;

  /**
   * The back view is kept only so unbind can detach its click listener.
   */
  private View view2131296335;

  @UiThread
  public EnquiryActivity_ViewBinding(EnquiryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnquiryActivity_ViewBinding(final EnquiryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the given description if the id is missing or the view has
    // the wrong type.
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    EnquiryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabs = null;
    target.viewpager = null;
    target.back = null;
    target.title = null;
    target.toolbar = null;

    view2131296335.setOnClickListener(null);
    view2131296335 = null;
  }
}
