/*
 * Connects SelectTypeActivity's layout to its fields and click handler. The constructor fills the
 * header views, the pager, the three tab radios and the product text and image views. It also
 * hooks six click targets to one debouncing listener each, all forwarding to target.onClick, so
 * the activity tells them apart by view id. The six view fields keep those click targets only so
 * unbind can detach them. After unbind every bound field on the activity is null, so the activity
 * must not touch them afterwards.
 */
package com.zalnotec.selection.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.zalnotec.selection.R;

/**
 * Binds the header, pager, tab radios and bottom buttons of SelectTypeActivity. back, right,
 * bt_3d_preview, bt_add_to_require, model and bt_pdf_preview are all routed to onClick.
 */
public class SelectTypeActivity_ViewBinding implements Unbinder {
  private SelectTypeActivity target;

  /**
   * Holds back so unbind can remove its listener. The five view fields below do the same for
   * right, bt_3d_preview, bt_add_to_require, model and bt_pdf_preview.
   */
  private View view2131296335;

  private View view2131296636;

  private View view2131296341;

  private View view2131296343;

  private View view2131296560;

  private View view2131296349;

  @UiThread
  public SelectTypeActivity_ViewBinding(SelectTypeActivity target) {
    // Searches the activity's whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTypeActivity_ViewBinding(final SelectTypeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or not the declared type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // back is needed both as a field and as a click target, so it is found once and then cast to
    // ImageButton. The cast throws if the layout holds a different type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    view2131296335 = view;
    // The debouncing listener drops a click that comes too soon after another, so a fast double
    // tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // right is kept as a TextView field, so the activity can change its text or visibility as well
    // as handle its clicks.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onClick'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", TextView.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager and the three radios are stored without listeners; the activity wires them itself.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbSelectType = Utils.findRequiredViewAsType(source, R.id.rb_select_type, "field 'rbSelectType'", RadioButton.class);
    target.rbSpecTable = Utils.findRequiredViewAsType(source, R.id.rb_spec_table, "field 'rbSpecTable'", RadioButton.class);
    target.rbDimenDrawing = Utils.findRequiredViewAsType(source, R.id.rb_dimen_drawing, "field 'rbDimenDrawing'", RadioButton.class);
    // Both bottom buttons are stored as TextView fields and are also click targets.
    view = Utils.findRequiredView(source, R.id.bt_3d_preview, "field 'bt3dPreview' and method 'onClick'");
    target.bt3dPreview = Utils.castView(view, R.id.bt_3d_preview, "field 'bt3dPreview'", TextView.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_to_require, "field 'btAddToRequire' and method 'onClick'");
    target.btAddToRequire = Utils.castView(view, R.id.bt_add_to_require, "field 'btAddToRequire'", TextView.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", LinearLayout.class);
    target.lyHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ly_header_container, "field 'lyHeaderContainer'", LinearLayout.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productDesc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'productDesc'", TextView.class);
    target.productImg = Utils.findRequiredViewAsType(source, R.id.product_img, "field 'productImg'", ImageView.class);
    // productImgZoom must be a PhotoView from the bundled photo library, not a plain ImageView.
    target.productImgZoom = Utils.findRequiredViewAsType(source, R.id.product_img_zoom, "field 'productImgZoom'", PhotoView.class);
    // These two are only click targets and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.model, "method 'onClick'");
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pdf_preview, "method 'onClick'");
    view2131296349 = view;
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
    // Copied to a local, so the fields can still be cleared after this.target is nulled.
    SelectTypeActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled here.
    target.title = null;
    target.toolbar = null;
    target.back = null;
    target.right = null;
    target.viewPager = null;
    target.radioGroup = null;
    target.rbSelectType = null;
    target.rbSpecTable = null;
    target.rbDimenDrawing = null;
    target.bt3dPreview = null;
    target.btAddToRequire = null;
    target.headerContainer = null;
    target.lyHeaderContainer = null;
    target.productName = null;
    target.productDesc = null;
    target.productImg = null;
    target.productImgZoom = null;

    // Clearing the listeners drops the views' references to the activity.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
