/*
 * Connects LoginActivity's layout to its fields and its click handler. The constructor looks up
 * each view once, stores the views the activity reads, and wraps every click target in a
 * debouncing listener that forwards to target.onClick. The five view fields keep those click
 * targets so unbind can detach their listeners later. unbind must run only once, after
 * construction; it empties the activity's fields and removes the listeners so the views no longer
 * hold the activity.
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

/**
 * Binds the account and password fields of LoginActivity; back, login and the three links are
 * routed to onClick.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the back button only so unbind can remove its listener; the four view fields below do
   * the same for login and the three links.
   */
  private View view2131296335;

  private View view2131296348;

  private View view2131296776;

  private View view2131296774;

  private View view2131296770;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The search root is the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks the view, and this text goes into the error message.
    // back is both a field and a click target, so it is found once and then cast, rather than
    // looked up twice.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131296335 = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // The login button and the three links are click targets only, so the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onClick'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    view2131296776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_login, "method 'onClick'");
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    view2131296770 = view;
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
    LoginActivity target = this.target;
    // target is cleared before anything else, so a second call fails here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.toolbar = null;
    target.etAccount = null;
    target.etPassword = null;

    // Removing each listener drops the anonymous class that refers to the activity.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296776.setOnClickListener(null);
    view2131296776 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
  }
}
