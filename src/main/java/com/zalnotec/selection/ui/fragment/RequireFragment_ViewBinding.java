/*
 * Wires views from a fragment's layout into RequireFragment's fields and click handlers in the
 * constructor, and undoes all of it in unbind. The constructor looks up each view in source by id
 * and stores it on the target. It also keeps the two clicked views in its own fields, so unbind
 * can clear their listeners. unbind may run only once; a second call throws.
 */
package com.zalnotec.selection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

/**
 * Binds the demand list, its bottom bar and the delete and submit buttons; both buttons are routed
 * to onClick.
 */
public class RequireFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then treats null as "already unbound".
   */
  private RequireFragment target;

  /**
   * The delete button, kept here only so unbind can remove its click listener.
   */
  private View view2131296345;

  private View view2131296351;

  @UiThread
  public RequireFragment_ViewBinding(final RequireFragment target, View source) {
    this.target = target;

    View view;
    // findRequired throws if the layout lacks the id, naming the field it was meant for.
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onClick'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the one onClick serves both buttons and can tell them apart
        // by id.
        target.onClick(p0);
      }
    });
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.lyRefresh = Utils.findRequiredViewAsType(source, R.id.ly_refresh, "field 'lyRefresh'", SwipeRefreshLayout.class);
    target.selectCount = Utils.findRequiredViewAsType(source, R.id.select_count, "field 'selectCount'", TextView.class);
    target.lyBottom = Utils.findRequiredViewAsType(source, R.id.ly_bottom, "field 'lyBottom'", LinearLayout.class);
    // Submit is only a click target and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
    view2131296351 = view;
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
    RequireFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so any later unbind call throws at the check above.
    this.target = null;

    target.lvData = null;
    target.btDelete = null;
    target.cbSelect = null;
    target.lyRefresh = null;
    target.selectCount = null;
    target.lyBottom = null;

    // Removes the listeners, because each anonymous listener holds a reference to the fragment.
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
