/*
 * Connects HomeFragment to its inflated layout: five view fields are looked up and assigned, and
 * seven views get debouncing click listeners that all call the fragment's onClick. The bound views
 * are kept in fields so unbind can detach their listeners. unbind reverses everything, and it may
 * run only once.
 */
package com.zalnotec.selection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;
import com.zalnotec.selection.view.BannerLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and marks the bindings as cleared.
   */
  private HomeFragment target;

  /**
   * Each clickable view is kept only so unbind can remove its listener.
   */
  private View view2131296469;

  private View view2131296771;

  private View view2131296473;

  private View view2131296474;

  private View view2131296470;

  private View view2131296471;

  private View view2131296468;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has a different
    // type, so the fragment's fields are never left null after binding.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerLayout.class);
    // home_my_order is both a bound field, which carries the badge, and a click source.
    view = Utils.findRequiredView(source, R.id.home_my_order, "field 'homeMyOrder' and method 'onClick'");
    target.homeMyOrder = Utils.castView(view, R.id.home_my_order, "field 'homeMyOrder'", ImageView.class);
    view2131296469 = view;
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // handled, so fast taps do not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvImgs = Utils.findRequiredViewAsType(source, R.id.lv_imgs, "field 'lvImgs'", ListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scoll_view, "field 'scrollView'", ScrollView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view2131296771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.home_new_products, "method 'onClick'");
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_news, "method 'onClick'");
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_company, "method 'onClick'");
    view2131296468 = view;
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
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the fragment's null checks on banner rely on after its view is
    // destroyed.
    target.banner = null;
    target.homeMyOrder = null;
    target.lvImgs = null;
    target.scrollView = null;
    target.swipe = null;

    // Detaching the listener stops later clicks from reaching the fragment after unbind.
    view2131296469.setOnClickListener(null);
    view2131296469 = null;
    view2131296771.setOnClickListener(null);
    view2131296771 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
  }
}
