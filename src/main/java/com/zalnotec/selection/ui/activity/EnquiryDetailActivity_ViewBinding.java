/*
 * Binds EnquiryDetailActivity's view fields to views under a root and routes clicks on back,
 * remind and evaluate to the activity's onClick. Each lookup is required, so a missing id or a
 * view of the wrong type throws, with a message that names the field. unbind clears the fields and
 * detaches the three listeners, and it works only once.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;
import com.zalnotec.selection.view.ScrollListView;

public class EnquiryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private EnquiryDetailActivity target;

  /**
   * The three clickable views are kept here as well as in the target, so unbind can still detach
   * their listeners after it has nulled the target's fields.
   */
  private View view2131296335;

  private View view2131296350;

  private View view2131296347;

  @UiThread
  public EnquiryDetailActivity_ViewBinding(EnquiryDetailActivity target) {
    // With no root given, the window's decor view is the root, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnquiryDetailActivity_ViewBinding(final EnquiryDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; castView then checks that the view is an
    // ImageButton.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131296335 = view;
    // The debouncing listener drops rapid repeat clicks before passing the view to the activity's
    // onClick, which dispatches by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", ScrollListView.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.no, "field 'no'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", TextView.class);
    target.delivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'delivery'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    // The remind button is bound the same way as back: required lookup, type check, then a
    // listener that calls onClick.
    view = Utils.findRequiredView(source, R.id.bt_remind, "field 'btRemind' and method 'onClick'");
    target.btRemind = Utils.castView(view, R.id.bt_remind, "field 'btRemind'", Button.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lyCreateRate = Utils.findRequiredViewAsType(source, R.id.ly_create_rate, "field 'lyCreateRate'", LinearLayout.class);
    target.lyFee = Utils.findRequiredViewAsType(source, R.id.ly_fee, "field 'lyFee'", RelativeLayout.class);
    // The evaluate button is bound the same way as the other two clickable views.
    view = Utils.findRequiredView(source, R.id.bt_evaluate, "field 'btEvaluate' and method 'onClick'");
    target.btEvaluate = Utils.castView(view, R.id.bt_evaluate, "field 'btEvaluate'", Button.class);
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnquiryDetailActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above catches any later call.
    this.target = null;

    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.lvData = null;
    target.no = null;
    target.date = null;
    target.status = null;
    target.name = null;
    target.phone = null;
    target.create = null;
    target.rate = null;
    target.sub = null;
    target.delivery = null;
    target.total = null;
    target.btRemind = null;
    target.lyCreateRate = null;
    target.lyFee = null;
    target.btEvaluate = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // listeners.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
  }
}
