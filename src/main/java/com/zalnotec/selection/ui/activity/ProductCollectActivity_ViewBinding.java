/*
 * Connects ProductCollectActivity's bound fields and its onClick method to views found under the
 * window's decor view, and releases them again in unbind. Each required lookup fails with an
 * exception naming the field or method if the view is missing. The three clickable views get
 * debouncing listeners that call target.onClick, and they are kept in the view fields so unbind
 * can remove those listeners.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

public class ProductCollectActivity_ViewBinding implements Unbinder {
  private ProductCollectActivity target;

  private View view2131296335;

  private View view2131296344;

  private View view2131296342;

  /**
   * Uses the activity's decor view as the root for every lookup.
   */
  @UiThread
  public ProductCollectActivity_ViewBinding(ProductCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductCollectActivity_ViewBinding(final ProductCollectActivity target, View source) {
    this.target = target;

    View view;
    // back is both a bound field and a click source, so it is found once, cast to ImageButton,
    // stored for unbind and given a listener.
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
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", RecyclerView.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onClick'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectCount = Utils.findRequiredViewAsType(source, R.id.select_count, "field 'selectCount'", TextView.class);
    target.lyRefresh = Utils.findRequiredViewAsType(source, R.id.ly_refresh, "field 'lyRefresh'", SwipeRefreshLayout.class);
    target.lyBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'lyBottom'", LinearLayout.class);
    // bt_add has no field in the activity; only its click listener is set, and the view is kept so
    // unbind can remove it.
    view = Utils.findRequiredView(source, R.id.bt_add, "method 'onClick'");
    view2131296342 = view;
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
    ProductCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.lvData = null;
    target.cbSelect = null;
    target.btCancel = null;
    target.selectCount = null;
    target.lyRefresh = null;
    target.lyBottom = null;

    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
  }
}
