/*
 * Shows one product's selection screen: a three-page pager (the selection form and two image
 * pages) under a product header, plus actions for a 3D preview, a PDF preview and adding the
 * chosen model to a demand list. On creation it reads the product id and code from the launching
 * intent, fetches the product details and posts them on EventBus as UpdateImg. The selection page
 * reports back through EventBus: SelectTypeFinish supplies the chosen code, type list and query
 * parameters and enables the action buttons, SelectTypeUnFinish greys them out, and
 * SelectTypeShowContainer asks for lyHeaderContainer to be shown. The radio tabs and the pager
 * drive each other, and both swap headerContainer and lyHeaderContainer through the shared isShow
 * flag. The PDF action runs through a runtime storage-permission flow that can send the user to
 * the system settings page and check the permission again on return.
 */
package com.zalnotec.selection.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.ProductDetailInfo;
import com.zalnotec.selection.bean.RequireLocal;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.event.SelectTypeFinish;
import com.zalnotec.selection.event.SelectTypeShowContainer;
import com.zalnotec.selection.event.SelectTypeUnFinish;
import com.zalnotec.selection.event.UpdateImg;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.ui.fragment.ImageFragment;
import com.zalnotec.selection.ui.fragment.SelectTypeFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.DialogUtils;
import com.zalnotec.selection.utils.HtmlUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the radio and page-change listeners itself, so tab clicks switch pages and swipes
 * re-check the matching tab.
 */
public class SelectTypeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.back)
    ImageButton back;

    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_select_type)
    RadioButton rbSelectType;
    @BindView(R.id.rb_spec_table)
    RadioButton rbSpecTable;
    @BindView(R.id.rb_dimen_drawing)
    RadioButton rbDimenDrawing;

    @BindView(R.id.bt_3d_preview)
    TextView bt3dPreview;
    @BindView(R.id.bt_add_to_require)
    TextView btAddToRequire;
    /**
     * Product header with name, description and thumbnail; visible while lyHeaderContainer is
     * gone, and the other way round.
     */
    @BindView(R.id.header_container)
    LinearLayout headerContainer;
    /**
     * Alternative to headerContainer; initView hides it at start, so the first showHeader call can
     * act.
     */
    @BindView(R.id.ly_header_container)
    LinearLayout lyHeaderContainer;


    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.product_desc)
    TextView productDesc;
    @BindView(R.id.product_img)
    ImageView productImg;

    /**
     * Zoomable copy of the product image laid over the thumbnail; the click handlers keep only one
     * of the two visible.
     */
    @BindView(R.id.product_img_zoom)
    PhotoView productImgZoom;
    /**
     * Filled by initData's request; stays null until it succeeds, and showModel does nothing while
     * it is null.
     */
    private ProductDetailInfo mProductDetailInfo;
    /**
     * True while lyHeaderContainer is gone, so the next showHeader call will act; each showHeader
     * or hideHeader that gets past its guard flips it, and the right toolbar button reads it to
     * pick between them.
     */
    private boolean isShow = true;
    /**
     * Kept so onActivityResult can dismiss the settings prompt once the permission is granted.
     */
    private AlertDialog dialog;
    private String productId;
    /**
     * Starts as the intent's ProductCode and is replaced by the code each SelectTypeFinish event
     * carries; it is sent with the 3D request and with each demand-list entry.
     */
    private String productCode;

    /**
     * Screen rectangle of the thumbnail, captured on tap; the zoom view's click handler and
     * onBackPressed both animate back into it.
     */
    private Info mImageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        // Binding has to come before the three init calls, since all of them use the bound views.
        ButterKnife.bind(this);
        initToolBar();
        initView();
        // Started last, after the views and pager exist, because its callback writes into the
        // header views.
        initData();
    }

    private void initToolBar() {
        title = findViewById(R.id.title);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Clears the toolbar's own title so only the title TextView shows text.
            toolbar.setTitle("");
        }
        title.setText("选型");

        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_r1);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws each drawable inside its own bounds, which is why setBounds
        // comes first; actionbar_r1 is the same icon hideHeader sets, matching the start state
        // with lyHeaderContainer hidden.
        right.setCompoundDrawables(null, null, drawable, null);
        right.setVisibility(View.VISIBLE);
    }

    void initView() {
        lyHeaderContainer.setVisibility(View.GONE);
        // Three fragments in tab order: index 0 is the selection page, 1 and 2 are the image
        // pages; these indices must match the cases in onCheckedChanged and onPageSelected.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), getPagerData());
        viewPager.setAdapter(adapter);
        // With three pages and a limit of 2, every page is within two of the current one, so all
        // three fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        // Checked before the listener is attached at the end of initView, so this does not reach
        // onCheckedChanged; that is why the white text is set by hand here.
        rbSelectType.setChecked(true);
        rbSelectType.setTextColor(Color.WHITE);
        // Both action buttons start enabled; SelectTypeUnFinish greys them out and
        // SelectTypeFinish enables them again.
        bt3dPreview.setClickable(true);
        btAddToRequire.setClickable(true);
        ClickZoom(productImg, productImgZoom);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 点击屏幕显示
     */
    private void ClickZoom(final ImageView imageView, final PhotoView mPhotoView) {
        // Tapping the thumbnail records its on-screen position in mImageInfo, so the zoomed
        // PhotoView can animate out of it and later back into it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                try {
                    //获取view在屏幕中位置
                    mImageInfo = PhotoView.getImageViewInfo(imageView);
                    // animaFrom grows the PhotoView out of the captured rectangle; if capturing
                    // fails the exception is only printed and the zoom view stays visible without
                    // the animation.
                    mPhotoView.animaFrom(mImageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Turns on the PhotoView's gesture zooming.
        mPhotoView.enable();
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks back into the thumbnail rectangle and swaps visibility only when the
                // animation ends, so the thumbnail does not reappear beneath the moving image.
                mPhotoView.animaTo(mImageInfo, new Runnable() {
                    @Override
                    public void run() {
                        mPhotoView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    private List<Fragment> getPagerData() {
        List<Fragment> fragments = new ArrayList<>();
        //选型
        fragments.add(SelectTypeFragment.newInstance());
        //参数对比
        fragments.add(ImageFragment.newInstance(0));
        //图纸
        fragments.add(ImageFragment.newInstance(1));
        return fragments;
    }

    private void initData() {
        // Both extras are read as strings; productId goes as is to the detail request and is later
        // parsed as an integer for local demand entries.
        productId = getIntent().getStringExtra("ProductId");
        productCode = getIntent().getStringExtra("ProductCode");
        showProgressDialog();
        ApiClient.getApi()
                .getProductDetailInfo(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<ProductDetailInfo>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(ProductDetailInfo productDetailInfo) {
                        mProductDetailInfo = productDetailInfo;
                        productName.setText(productDetailInfo.getProductName());
                        productDesc.setText(productDetailInfo.getProductDesc());
                        // The same image path is loaded into the thumbnail and the zoom view, so
                        // the zoom shows the same picture when it opens.
                        Glide.with(UIUtils.getContext())
                                .load("http://image.selection.example/Products/" + productDetailInfo.getProductImgUrl())
                                .into(productImg);
                        Glide.with(UIUtils.getContext())
                                .load("http://image.selection.example/Products/" + productDetailInfo.getProductImgUrl())
                                .into(productImgZoom);
                        // Hands the fetched detail to every UpdateImg subscriber on the default
                        // EventBus.
                        EventBus.getDefault().post(new UpdateImg(productDetailInfo));
                    }
                });
    }

    public void hideHeader() {
        // Acts only while headerContainer is gone; the early return keeps isShow from flipping
        // when nothing changes, e.g. swiping from page 1 to page 2 calls hideHeader a second time
        // and it returns here.
        if (headerContainer.getVisibility() != View.GONE) {
            return;
        }

        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_r1);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right.setCompoundDrawables(null, null, drawable, null);
        Animation ani_show_header = AnimationUtils.loadAnimation(this, R.anim.ani_show_header);
        // setAnimation lets the header's animation run when the view is next drawn, while the
        // other container's animation is started at once; both views change visibility straight
        // away.
        headerContainer.setAnimation(ani_show_header);
        headerContainer.setVisibility(View.VISIBLE);
        Animation ani_hide_fragment = AnimationUtils.loadAnimation(this, R.anim.ani_hide_fragment);
        lyHeaderContainer.startAnimation(ani_hide_fragment);
        lyHeaderContainer.setVisibility(View.GONE);
        // After this isShow is true again, so the next right-button click or
        // SelectTypeShowContainer event calls showHeader.
        isShow = !isShow;
    }

    public void showHeader() {
        // Mirror of hideHeader: acts only while lyHeaderContainer is gone.
        if (lyHeaderContainer.getVisibility() != View.GONE) {
            return;
        }
        // actionbar_r2 marks the lyHeaderContainer state on the right button; hideHeader puts
        // actionbar_r1 back.
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_r2);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right.setCompoundDrawables(null, null, drawable, null);
        Animation ani_show_fragment = AnimationUtils.loadAnimation(this, R.anim.ani_show_fragment);
        lyHeaderContainer.startAnimation(ani_show_fragment);
        lyHeaderContainer.setVisibility(View.VISIBLE);
        Animation ani_hide_header = AnimationUtils.loadAnimation(this, R.anim.ani_hide_header);
        headerContainer.setAnimation(ani_hide_header);
        headerContainer.setVisibility(View.GONE);
        // Example: with isShow true, a right click runs showHeader and sets it false, and the next
        // click runs hideHeader and sets it true.
        isShow = !isShow;
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event, whatever
     * the method is named.
     */
    @Subscribe
    public void onEventMainThread(SelectTypeShowContainer event) {
        // Only ever switches to lyHeaderContainer; it never brings headerContainer back.
        if (isShow) {
            showHeader();
        }
    }

    //控制返回键盘事件
    @Override
    public void onBackPressed() {
        // While the zoomed image is open, Back zooms out to the thumbnail instead of leaving the
        // screen.
        if (productImgZoom.getVisibility() == View.VISIBLE) {
            productImgZoom.animaTo(mImageInfo, new Runnable() {
                @Override
                public void run() {
                    productImgZoom.setVisibility(View.GONE);
                    productImg.setVisibility(View.VISIBLE);
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示模块
     */
    private void showModel() {
        if (mProductDetailInfo != null) {
            // The summary is decoded and scanned for image sources; e.g.
            // "%3Cimg%20src%3D%22a.png%22%3E" decodes to <img src="a.png">, from which
            // HtmlUtils.getSrc collects a.png.
            String productSummarize = mProductDetailInfo.getProductSummarize();
            String decode = "";
            try {
                // URLDecoder also turns each '+' into a space; on an encoding error the exception
                // is only printed and the default is passed on.
                decode = URLDecoder.decode(productSummarize, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            List<String> src = HtmlUtils.getSrc(decode);
            // Only the first image found is opened; any others are ignored.
            if (src.size() == 0) {
                UIUtils.makeToast("没有图片");
            } else {
                ActivityUtils.startActivity(this, ShowImageActivity.class, new HashMap<String, Object>() {
                    {
                        put("ImgUrl", src.get(0));
                    }
                });
            }
        }
    }

    /**
     * One handler for all six clickable views; model and bt_pdf_preview are not bound as fields
     * and are reached only through their ids.
     */
    @OnClick({R.id.model, R.id.right, R.id.back, R.id.bt_3d_preview, R.id.bt_pdf_preview, R.id.bt_add_to_require})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.model:
                showModel();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right:
                // isShow picks the direction, so this button toggles between headerContainer and
                // lyHeaderContainer.
                if (isShow) {
                    showHeader();
                } else {
                    hideHeader();
                }
                break;
            case R.id.bt_3d_preview:
                go3DPreview();
                break;
            case R.id.bt_add_to_require://加入需求清单
                // Refuses while the button is greyed out by SelectTypeUnFinish or the product code
                // is empty.
                if (!btAddToRequire.isClickable() || productCode.equals("")) {
                    UIUtils.makeToast("加入失败,请重试!");
                    break;
                }
                // With user info present the entry goes to the server; without it the entry is
                // kept in the local RequireLocal table.
                if (AppConfig.getUserInfo() != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("ProductId", productId);
                        obj.put("ProductCode", productCode);
                        // Each click sends a quantity of 1 in a one-element array.
                        obj.put("Count", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray array = new JSONArray();
                    array.put(obj);
                    showProgressDialog("正在加入...");
                    ApiClient.getApi()
                            .addDemandDetails(array)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                @Override
                                protected void MyCallBack(Result result) {
                                    if (result.isSuccess()) {
                                        // The confirm button passes 2 to
                                        // ActivityUtils.backHomeActivity; the cancel callback does
                                        // nothing beyond the dialog closing.
                                        DialogUtils.showDialog(SelectTypeActivity.this, "提醒", "型号[" + productCode + "]已成功加入清单列表！", "需求清单", "关闭", new DialogUtils.dialogCallBack() {
                                            @Override
                                            public void cancelCallBack() {
                                            }

                                            @Override
                                            public void sureCallBack() {
                                                ActivityUtils.backHomeActivity(2);
                                            }
                                        });
                                    } else {
                                        UIUtils.makeToast(result.getMessage());
                                    }
                                }
                            });
                } else {
                    // Looks up a local row with the same product id and code.
                    List<RequireLocal> requireLocals = new Select()
                            .from(RequireLocal.class)
                            .where("ProductId = ? and ProductCode = ?", productId, productCode)
                            .execute();
                    if (requireLocals.size() != 0) {
                        //清单里存在
                        requireLocals.get(0).setCount(requireLocals.get(0).getCount() + 1);
                        requireLocals.get(0).setCreateDate(System.currentTimeMillis() + "");
                        requireLocals.get(0).save();
                    } else {
                        //清单中不存在
                        RequireLocal requireLocal = new RequireLocal();
                        // productId must be decimal text here, since Integer.valueOf throws
                        // NumberFormatException for anything else.
                        requireLocal.setProductId(Integer.valueOf(productId));
                        requireLocal.setProductCode(productCode);
                        // Name and image come from the fetched detail, so this path needs
                        // initData's request to have succeeded.
                        requireLocal.setProductName(mProductDetailInfo.getProductName());
                        requireLocal.setProductImgUrl(mProductDetailInfo.getProductImgUrl());
                        requireLocal.setCreateDate(System.currentTimeMillis() + "");
                        requireLocal.setCount(1);
                        requireLocal.save();
                    }
                    // Shown right after the save, with the same text and buttons as the server
                    // path.
                    DialogUtils.showDialog(SelectTypeActivity.this, "提醒", "型号[" + productCode + "]已成功加入清单列表！", "需求清单", "关闭", new DialogUtils.dialogCallBack() {
                        @Override
                        public void cancelCallBack() {
                        }

                        @Override
                        public void sureCallBack() {
                            ActivityUtils.backHomeActivity(2);
                        }
                    });
                }
                break;
            case R.id.bt_pdf_preview:
                //获取读取sd卡权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android 6.0 on the storage permission has to be granted at run time;
                    // the answer to the request arrives in onRequestPermissionsResult with code 3.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ActivityUtils.startActivity(this, PdfViewActivity.class, new HashMap<String, Object>() {
                            {
                                put("ProductId", productId);
                            }
                        });
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    // Before Android 6.0 the permission is granted at install, so the PDF screen
                    // opens directly.
                    ActivityUtils.startActivity(this, PdfViewActivity.class, new HashMap<String, Object>() {
                        {
                            put("ProductId", productId);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Holds the address from the latest 3D response that parsed; a response that cannot be parsed
     * leaves the earlier value, or null before any, in place.
     */
    private String url;
    /**
     * Selection data from the latest SelectTypeFinish event; both start as empty arrays, so
     * go3DPreview can build its body before any selection.
     */
    private JSONArray typeList = new JSONArray();
    private JSONArray productQueryParamList = new JSONArray();

    private void go3DPreview() {
        // The greyed-out state set by SelectTypeUnFinish turns this into a no-op.
        if (!bt3dPreview.isClickable()) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("ProductID", productId);
            obj.put("TypeList", typeList);
            obj.put("ProductQueryParamList", productQueryParamList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        // The product code is passed next to the JSON body holding the id and the current
        // selection.
        ApiClient.getApi()
                .load3D(productCode, obj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(Result result) {
                        if (result.isSuccess()) {
                            try {
                                // getData() is cast to String and parsed as a JSON object whose
                                // URL field holds the 3D page address; a parse error is only
                                // printed.
                                JSONObject jsonObject = new JSONObject((String) result.getData());
                                url = (String) jsonObject.get("URL");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Opens the web-view activity with the address, a fixed title and the
                            // product's name, id and code.
                            ActivityUtils.startActivity(SelectTypeActivity.this, XWalkActivity.class, new HashMap<String, Object>() {
                                {
                                    put("Url", url);
                                    put("Title", "3D预览");
                                    put("ProductName", mProductDetailInfo.getProductName());
                                    put("PrdId", productId);
                                    put("Pn", productCode);
                                }
                            });
                        } else {
                            UIUtils.makeToast("获取3D文件失败！");
                        }
                    }
                });
    }

    /**
     * 2 marks the return from the settings page and 3 the storage permission request; they must
     * differ so each callback reacts only to its own request.
     */
    private int REQUEST_CODE_SETTING = 2;
    private int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 3;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check before
        // reading index 0.
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityUtils.startActivity(this, PdfViewActivity.class, new HashMap<String, Object>() {
                    {
                        put("ProductId", productId);
                    }
                });
            } else {
                //如果权限被拒绝  判断是否勾选了不再提示且被拒绝。
                if (!shouldShowRequestPermissionRationale(permissions[0])) {
                    showDialogTipUserGoToAppSetting("存储权限不可用", "请在-应用设置-权限-中，允许该应用使用获取存储权限来进行PDF预览");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the user comes back from the settings page opened by goToAppSetting.
        if (requestCode == REQUEST_CODE_SETTING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Still denied: the prompt is shown again, so the loop ends only when the user
                // grants the permission or presses cancel.
                showDialogTipUserGoToAppSetting("存储权限不可用", "请在-应用设置-权限-中，允许该应用使用获取存储权限来进行PDF预览");
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The PDF screen is not opened here; the user taps the PDF button again.
                UIUtils.makeToast("权限获取成功，可以正常预览PDF");
            }
        }
    }

    private void showDialogTipUserGoToAppSetting(String title, String message) {
        // Not cancelable, so only its two buttons close it; the field keeps it for dismissal in
        // onActivityResult.
        dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app makes the settings screen open on this app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Started for a result so onActivityResult can check the permission again under
        // REQUEST_CODE_SETTING.
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case makes its tab white and bold, the other two black and regular, and shows the
        // page with the same index.
        switch (checkedId) {
            case R.id.rb_select_type:
                rbSelectType.setTextColor(Color.WHITE);
                rbSelectType.getPaint().setFakeBoldText(true);
                rbSpecTable.setTextColor(Color.BLACK);
                rbSpecTable.getPaint().setFakeBoldText(false);
                rbDimenDrawing.setTextColor(Color.BLACK);
                rbDimenDrawing.getPaint().setFakeBoldText(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_spec_table:
                rbSelectType.setTextColor(Color.BLACK);
                rbSelectType.getPaint().setFakeBoldText(false);
                rbSpecTable.setTextColor(Color.WHITE);
                rbSpecTable.getPaint().setFakeBoldText(true);
                rbDimenDrawing.setTextColor(Color.BLACK);
                rbDimenDrawing.getPaint().setFakeBoldText(false);
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_dimen_drawing:
                rbSelectType.setTextColor(Color.BLACK);
                rbSelectType.getPaint().setFakeBoldText(false);
                rbSpecTable.setTextColor(Color.BLACK);
                rbSpecTable.getPaint().setFakeBoldText(false);
                rbDimenDrawing.setTextColor(Color.WHITE);
                rbDimenDrawing.getPaint().setFakeBoldText(true);
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping checks the matching tab, which runs onCheckedChanged for the same page; page 0
        // switches to lyHeaderContainer, pages 1 and 2 switch back to headerContainer.
        switch (position) {
            case 0:
                rbSelectType.setChecked(true);
                showHeader();
                break;
            case 1:
                rbSpecTable.setChecked(true);
                hideHeader();
                break;
            case 2:
                rbDimenDrawing.setChecked(true);
                hideHeader();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectTypeFinish event) {
        // Stores the finished selection for go3DPreview and the demand-list button, then switches
        // to lyHeaderContainer and enables the buttons.
        productCode = event.getProductCode();
        typeList = event.getTypeList();
        productQueryParamList = event.getProductQueryParamList();
        showHeader();
        // The 3D button is enabled only when the product detail allows 3D; otherwise it keeps
        // whatever state it had.
        if (mProductDetailInfo.getIsShow3D()) {
            Drawable drawable = UIUtils.getContext().getResources().getDrawable(R.drawable.choser_13);
            // / 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bt3dPreview.setCompoundDrawables(drawable, null, null, null);
            bt3dPreview.setTextColor(Color.parseColor("#337ddd"));
            bt3dPreview.setClickable(true);
        }
        Drawable drawable = UIUtils.getContext().getResources().getDrawable(R.drawable.choser_14);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btAddToRequire.setCompoundDrawables(drawable, null, null, null);
        btAddToRequire.setTextColor(Color.parseColor("#337ddd"));
        btAddToRequire.setClickable(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectTypeUnFinish event) {
        // Acts only when at least one button is enabled, so repeated events do not redo the
        // greying.
        if (bt3dPreview.isClickable() || btAddToRequire.isClickable()) {
            Drawable drawable = UIUtils.getContext().getResources().getDrawable(R.drawable.choser_09);
            // / 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bt3dPreview.setCompoundDrawables(drawable, null, null, null);
            bt3dPreview.setTextColor(Color.parseColor("#EBEBEB"));
            bt3dPreview.setClickable(false);
            Drawable requireDrawable = UIUtils.getContext().getResources().getDrawable(R.drawable.choser_10);
            // / 这一步必须要做,否则不会显示.
            requireDrawable.setBounds(0, 0, requireDrawable.getMinimumWidth(), requireDrawable.getMinimumHeight());
            btAddToRequire.setCompoundDrawables(requireDrawable, null, null, null);
            btAddToRequire.setTextColor(Color.parseColor("#EBEBEB"));
            btAddToRequire.setClickable(false);
        }
    }

    /**
     * Serves a fixed fragment list to the pager; only the list constructor, which initView uses,
     * gives it fragments.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the stored instance instead of creating one; FragmentPagerAdapter asks for
            // it only when the fragment manager does not already hold that page.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
