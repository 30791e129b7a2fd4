/*
 * Finds the refresh layout and the drop-down menu in the fragment's root view and stores them on
 * the fragment; unbind nulls both and may be called only once.
 */
package com.zalnotec.selection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yyydjk.library.DropDownMenu;
import com.zalnotec.selection.R;

/**
 * Binds the refresh layout and the drop-down menu; the views inside the menu are looked up by the
 * fragment itself.
 */
public class ProductFragment_ViewBinding implements Unbinder {
  private ProductFragment target;

  @UiThread
  public ProductFragment_ViewBinding(ProductFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    // DropDownMenu comes from an outside library; the view under R.id.dropDownMenu in the layout
    // must be that class, or the type check throws.
    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.dropDownMenu = null;
  }
}
