/*
 * Connects EvaluateActivity's annotated fields and its onClick method to views in the activity's
 * layout, looking up each view by id under a root view. The constructor assigns the fields and
 * installs click listeners that forward to target.onClick. unbind reverses this by nulling the
 * fields and detaching each listener. The views that carry listeners are kept in fields of their
 * own, because unbind still needs them after the activity's fields are cleared.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private EvaluateActivity target;

  /**
   * The views that hold click listeners, retained so unbind can remove those listeners.
   */
  private View backView;
  private View starView1;
  private View starView2;
  private View starView3;
  private View starView4;
  private View starView5;
  private View ensureView;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView throws if the found view is not an ImageButton, so a layout type change fails at
    // bind time rather than on first use.
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled. It then calls doClick, which passes the view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.star_iv_1, "field 'starIv1' and method 'onClick'");
    target.starIv1 = Utils.castView(view, R.id.star_iv_1, "field 'starIv1'", ImageView.class);
    starView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_iv_2, "field 'starIv2' and method 'onClick'");
    target.starIv2 = Utils.castView(view, R.id.star_iv_2, "field 'starIv2'", ImageView.class);
    starView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_iv_3, "field 'starIv3' and method 'onClick'");
    target.starIv3 = Utils.castView(view, R.id.star_iv_3, "field 'starIv3'", ImageView.class);
    starView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_iv_4, "field 'starIv4' and method 'onClick'");
    target.starIv4 = Utils.castView(view, R.id.star_iv_4, "field 'starIv4'", ImageView.class);
    starView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_iv_5, "field 'starIv5' and method 'onClick'");
    target.starIv5 = Utils.castView(view, R.id.star_iv_5, "field 'starIv5'", ImageView.class);
    starView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'scoreTv'", TextView.class);
    target.satisfactionTv = Utils.findRequiredViewAsType(source, R.id.satisfaction_tv, "field 'satisfactionTv'", TextView.class);
    target.ServiceEvaluate1 = Utils.findRequiredViewAsType(source, R.id.ServiceEvaluate_1, "field 'ServiceEvaluate1'", CheckBox.class);
    target.ServiceEvaluate2 = Utils.findRequiredViewAsType(source, R.id.ServiceEvaluate_2, "field 'ServiceEvaluate2'", CheckBox.class);
    target.ServiceEvaluate3 = Utils.findRequiredViewAsType(source, R.id.ServiceEvaluate_3, "field 'ServiceEvaluate3'", CheckBox.class);
    target.ServiceEvaluate4 = Utils.findRequiredViewAsType(source, R.id.ServiceEvaluate_4, "field 'ServiceEvaluate4'", CheckBox.class);
    target.ServiceEvaluate5 = Utils.findRequiredViewAsType(source, R.id.ServiceEvaluate_5, "field 'ServiceEvaluate5'", CheckBox.class);
    target.ServiceEvaluate6 = Utils.findRequiredViewAsType(source, R.id.ServiceEvaluate_6, "field 'ServiceEvaluate6'", CheckBox.class);
    target.EvaluateContextEt = Utils.findRequiredViewAsType(source, R.id.EvaluateContext_et, "field 'EvaluateContextEt'", EditText.class);
    // The submit view is bound only for clicks. The activity has no field for it, so ensureView
    // holds the only reference here.
    view = Utils.findRequiredView(source, R.id.remark_view_ensure, "method 'onClick'");
    ensureView = view;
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
    EvaluateActivity target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the layout's views be released along with the activity.
    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.starIv1 = null;
    target.starIv2 = null;
    target.starIv3 = null;
    target.starIv4 = null;
    target.starIv5 = null;
    target.scoreTv = null;
    target.satisfactionTv = null;
    target.ServiceEvaluate1 = null;
    target.ServiceEvaluate2 = null;
    target.ServiceEvaluate3 = null;
    target.ServiceEvaluate4 = null;
    target.ServiceEvaluate5 = null;
    target.ServiceEvaluate6 = null;
    target.EvaluateContextEt = null;

    // Removing the listeners also drops the anonymous listener objects, each of which holds the
    // target activity.
    backView.setOnClickListener(null);
    backView = null;
    starView1.setOnClickListener(null);
    starView1 = null;
    starView2.setOnClickListener(null);
    starView2 = null;
    starView3.setOnClickListener(null);
    starView3 = null;
    starView4.setOnClickListener(null);
    starView4 = null;
    starView5.setOnClickListener(null);
    starView5 = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
