/*
 * Connects RegisterActivity's view fields to the views in its layout and routes clicks to its
 * onClick. The one-argument constructor looks views up in the activity window's decor view, so the
 * content view must already be set, as onCreate does before ButterKnife.bind. Each lookup is
 * required and fails if the id is missing or the view has another type. Four views get a
 * DebouncingOnClickListener that forwards to target.onClick, and unbind clears the fields and
 * those listeners.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnotec.selection.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These four fields keep the clickable views so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View view2131296335;

  private View view2131296694;

  private View view2131296452;

  private View view2131296353;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView plus castView is used where the view also needs a listener; plain fields
    // use findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131296335 = view;
    // doClick passes the clicked view to the single onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", TextView.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login_register, "field 'btnLoginRegister' and method 'onClick'");
    target.btnLoginRegister = Utils.castView(view, R.id.btn_login_register, "field 'btnLoginRegister'", Button.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signin_login, "field 'signinLogin' and method 'onClick'");
    target.signinLogin = Utils.castView(view, R.id.signin_login, "field 'signinLogin'", TextView.class);
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shouldgone = Utils.findRequiredViewAsType(source, R.id.shouldgone, "field 'shouldgone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views.
    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.phonenumber = null;
    target.getcode = null;
    target.verifyCode = null;
    target.btnLoginRegister = null;
    target.signinLogin = null;
    target.shouldgone = null;

    // Removing the listeners stops further clicks from reaching the activity.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296694.setOnClickListener(null);
    view2131296694 = null;
  }
}
