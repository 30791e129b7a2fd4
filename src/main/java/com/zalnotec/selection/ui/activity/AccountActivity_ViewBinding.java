/*
 * Connects AccountActivity's fields and click handler to the views of its layout. The one-argument
 * constructor uses the window's decor view as the root. The two-argument one looks up each id,
 * casts the view into the matching field, and on the five clickable ids installs a listener that
 * forwards to target.onClick. unbind clears those fields and listeners again and rejects a second
 * call.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which marks the binding as cleared.
   */
  private AccountActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are nulled.
   */
  private View genderView;
  private View jobTitleView;
  private View addressView;
  private View backView;
  private View rightView;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
    // Both lookups throw when the id is missing or the view has the wrong type, and the
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'onClick'");
    target.gender = Utils.castView(view, R.id.gender, "field 'gender'", TextView.class);
    genderView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", EditText.class);
    view = Utils.findRequiredView(source, R.id.job_title, "field 'jobTitle' and method 'onClick'");
    target.jobTitle = Utils.castView(view, R.id.job_title, "field 'jobTitle'", EditText.class);
    jobTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind fails here instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object lives on.
    target.nickname = null;
    target.gender = null;
    target.company = null;
    target.jobTitle = null;
    target.address = null;
    target.addressDetail = null;
    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.right = null;
    target.email = null;

    genderView.setOnClickListener(null);
    genderView = null;
    jobTitleView.setOnClickListener(null);
    jobTitleView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
