/*
 * Connects EmailShareActivity's annotated fields and its onClick handler to views under a root
 * view. The one-argument constructor uses the window's decor view as that root. The two-argument
 * constructor looks up each required id, casts it and stores it on the target. The back, right,
 * history_receiver and chose_form views get debouncing listeners that forward to target.onClick.
 * Those four views are kept so unbind can detach their listeners, and unbind may run only once.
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

public class EmailShareActivity_ViewBinding implements Unbinder {
  private EmailShareActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners set below.
   */
  private View view2131296335;

  private View view2131296636;

  private View view2131296465;

  private View view2131296372;

  @UiThread
  public EmailShareActivity_ViewBinding(EmailShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailShareActivity_ViewBinding(final EmailShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message built from this description when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131296335 = view;
    // A debouncing listener stops rapid repeated taps from re-entering onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.receiver = Utils.findRequiredViewAsType(source, R.id.receiver, "field 'receiver'", EditText.class);
    target.form = Utils.findRequiredViewAsType(source, R.id.form, "field 'form'", TextView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", EditText.class);
    target.contet = Utils.findRequiredViewAsType(source, R.id.contet, "field 'contet'", EditText.class);
    target.attachment = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'attachment'", TextView.class);
    // history_receiver and chose_form have no field on the activity: only their click listeners
    // are attached.
    view = Utils.findRequiredView(source, R.id.history_receiver, "method 'onClick'");
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chose_form, "method 'onClick'");
    view2131296372 = view;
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
    EmailShareActivity target = this.target;
    // target is cleared first, so a second unbind call is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.right = null;
    target.toolbar = null;
    target.receiver = null;
    target.form = null;
    target.topic = null;
    target.contet = null;
    target.attachment = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296372.setOnClickListener(null);
    view2131296372 = null;
  }
}
