/*
 * Connects SelectTypeFragment to its layout: the button and the two lists found under the root are
 * stored on the fragment, and button clicks go to the fragment. unbind clears the fields, detaches
 * the button's listener and throws if called twice.
 */
package com.zalnotec.selection.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnykov.fab.FloatingActionButton;
import com.zalnotec.selection.R;

/**
 * Binds the collect button and the two parameter lists. The button calls the no-argument onClick.
 */
public class SelectTypeFragment_ViewBinding implements Unbinder {
  private SelectTypeFragment target;

  /**
   * Kept apart from target.fab so the listener can still be removed after that field is nulled.
   */
  private View view2131296420;

  @UiThread
  public SelectTypeFragment_ViewBinding(final SelectTypeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131296420 = view;
    // The debouncing listener drops clicks that follow too closely on an accepted one, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.lvFirst = Utils.findRequiredViewAsType(source, R.id.lv_first, "field 'lvFirst'", ListView.class);
    target.lvSecond = Utils.findRequiredViewAsType(source, R.id.lv_second, "field 'lvSecond'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.lvFirst = null;
    target.lvSecond = null;

    // Removing the listener drops the view's reference to the fragment through target.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
