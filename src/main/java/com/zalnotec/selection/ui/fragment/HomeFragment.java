/*
 * Shows the home screen: a banner carousel and a list of category images, both filled from one
 * home-image request that runs on the io scheduler and delivers on the main thread. The request
 * runs once when the view is created and again on each swipe refresh, and its subscription is held
 * in a CompositeSubscription that is cleared before the views are unbound. EventBus registration
 * spans onCreate to onDestroy, and UpdateBadge events keep the enquiry count in quotedNum for the
 * enquiry screen. Tapping a category switches MainActivity's pager to page 1 and posts a
 * JumpToProduct event, and a scanned product-detail QR code opens type selection.
 */
package com.zalnotec.selection.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zalnotec.selection.R;
import com.zalnotec.selection.adapter.CommonAdapter;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.HomeImage;
import com.zalnotec.selection.event.JumpToProduct;
import com.zalnotec.selection.event.UpdateBadge;
import com.zalnotec.selection.event.UpdateUser;
import com.zalnotec.selection.holder.CommonViewHolder;
import com.zalnotec.selection.ui.activity.BrowserActivity;
import com.zalnotec.selection.ui.activity.EnquiryActivity;
import com.zalnotec.selection.ui.activity.LoginActivity;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.NewProductActivity;
import com.zalnotec.selection.ui.activity.SearchActivity;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.base.BaseFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;
import com.zalnotec.selection.view.BadgeView;
import com.zalnotec.selection.view.BannerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Auto-play is started and stopped through lazyLoad and lazyStop rather than in the view
     * callbacks.
     */
    @BindView(R.id.banner)
    BannerLayout banner;
    @BindView(R.id.home_my_order)
    ImageView homeMyOrder;
    @BindView(R.id.lv_imgs)
    ListView lvImgs;
    @BindView(R.id.scoll_view)
    ScrollView scrollView;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    /**
     * 询价单角标
     */
    private BadgeView badgeView;
    /**
     * Last count from an UpdateBadge event, passed as the "quotedNum" extra to EnquiryActivity; it
     * stays null until the first such event arrives.
     */
    private String quotedNum;
    private Unbinder unbinder;
    /**
     * 轮播图图片url数组.
     */
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * 首页分类图片数组.
     */
    private List<HomeImage.ReturnObjectBean.ClassIamgesBean> classIamgesList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to post
     * notifyDataSetChanged calls.
     */
    private Handler handler = new Handler();
    /**
     * Created in initViews, so it exists before initDatas subscribes a callback that calls
     * setmDatas on it.
     */
    private CommonAdapter<HomeImage.ReturnObjectBean.ClassIamgesBean> adapter;
    //定义一个存储产品id信息的字符串变量
    private String prdId;
    /**
     * The home-image requests in flight (first load and refreshes), cancelled when the view is
     * destroyed.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields and detach the click
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before initDatas: the response callback uses adapter, banner and
        // scrollView, which are set up or bound by then.
        initViews();
        initDatas();
    }


    private void initViews() {
        // The badge is attached to the enquiry icon and starts hidden until an UpdateBadge event
        // with a count other than "0" shows it.
        badgeView = new BadgeView(getActivity(), homeMyOrder);
        badgeView.setTextSize(14);
        //设置图片列表
        adapter = new CommonAdapter<HomeImage.ReturnObjectBean.ClassIamgesBean>(getActivity(), classIamgesList, R.layout.view_home_image) {
            @Override
            public void convert(CommonViewHolder holder, HomeImage.ReturnObjectBean.ClassIamgesBean bean) {

                // Each row loads its category image by URL, showing the placeholder drawable until
                // the image arrives.
                Glide.with(HomeFragment.this.getActivity())
                        .load(bean.getUrl())
                        .placeholder(R.drawable.ic_placeholder)
                        .into((ImageView) holder.getView(R.id.img));
            }
        };

        lvImgs.setAdapter(adapter);
        lvImgs.setOnItemClickListener(this);
        //ListView外层是ScrollView，取消ListView的焦点以免抢占滚动
        lvImgs.setFocusable(false);
        //设置刷新监听
        swipe.setOnRefreshListener(this);
    }

    /**
     * Runs for both the first load and every refresh; the request body carries the factory id from
     * a string resource and the fixed system value "android".
     */
    private void initDatas() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("factoryId", getResources().getString(R.string.facid));
            jb.put("system", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same progress dialog is handed to MySubcriber below, which receives the response.
        showProgressDialog();
        // Network work runs on the io scheduler, and the callback runs on the main thread because
        // it touches views.
        subscriptions.add(ApiClient.getApi().GetAppHomeImage(jb).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<HomeImage>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(HomeImage bean) {
                        // Cleared before refilling, so a refresh replaces the banner URLs instead
                        // of appending a second copy.
                        imageUrlList.clear();
                        for (HomeImage.ReturnObjectBean.AdverIamgesBean item : bean.getReturnObject().getAdverIamges()) {
                            imageUrlList.add(item.getUrl());
                        }
                        banner.setViewUrls(imageUrlList);

                        // The field is replaced by the response list, so onItemClick indexes the
                        // same list the adapter now shows.
                        classIamgesList = bean.getReturnObject().getClassIamges();
                        adapter.setmDatas(classIamgesList);
                        //刷新列表
                        handler.post(new Runnable() {
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        //防止屏幕随着listview滚动而滚动
                        scrollView.scrollTo(0, 0);

                        // The download image URL is saved only when the response includes one;
                        // otherwise the previously stored value stays.
                        if (bean.getReturnObject().getAppdownImage() != null) {
                            AppConfig.setAppdownImage(bean.getReturnObject().getAppdownImage().getUrl());
                        }
                    }
                }));
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick({R.id.tv_search, R.id.ib_qr_search, R.id.ib_search, R.id.home_new_products, R.id.home_news, R.id.home_company, R.id.home_my_order})
    public void onClick(View view) {
        // tv_search has no break and falls through to ib_search, so both open SearchActivity.
        switch (view.getId()) {
            case R.id.tv_search://首页搜索按钮
            //首页快捷搜索按钮
            case R.id.ib_search:
                ActivityUtils.startActivity(getActivity(), SearchActivity.class);
                break;
            case R.id.ib_qr_search:
                //初始化IntentIntegrator对象
                // forSupportFragment makes the scan result come back to this fragment's
                // onActivityResult instead of only to the activity's.
                IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(this);
                //不锁定屏幕方向
                intentIntegrator.setOrientationLocked(false);
                //开始扫描
                intentIntegrator.initiateScan();
                break;
            case R.id.home_my_order:
                // An empty or null ticket counts as logged out and leads to the login screen
                // instead of the enquiry list.
                if (TextUtils.isEmpty(AppConfig.getTicket())) {
                    //跳转登录界面
                    ActivityUtils.startActivity(getActivity(), LoginActivity.class);
                } else {
                    //跳转询价单
                    ActivityUtils.startActivity(getActivity(), EnquiryActivity.class, new HashMap<String, Object>() {
                        {
                            // quotedNum is null here if no UpdateBadge event has arrived yet.
                            put("quotedNum", quotedNum);
                        }
                    });
                }
                break;
            case R.id.home_new_products:
                ActivityUtils.startActivity(getActivity(), NewProductActivity.class);
                break;
            case R.id.home_news:
                ActivityUtils.startActivity(getActivity(), BrowserActivity.class, new HashMap<String, Object>() {{
                    // The news page is a bundled asset; the factory id is passed as the FacId
                    // query parameter.
                    put("Url", "file:///android_asset/App/web/news.html?FacId=" + getResources().getString(R.string.facid));
                    put("Title", "行业动态");
                }});
                break;
            case R.id.home_company:
                ActivityUtils.startActivity(getActivity(), BrowserActivity.class, new HashMap<String, Object>() {{
                    // The about page takes the same factory id, but under the parameter name id.
                    put("Url", "file:///android_asset/App/web/about.html?id=" + getResources().getString(R.string.facid));
                    put("Title", "公司简介");
                }});
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which is why lazyLoad and lazyStop check banner for null.
        // The home-image answer would fill those fields, so its requests are cancelled first.
        subscriptions.clear();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        if (banner != null) {

            banner.startAutoPlay();
        }
    }

    @Override
    protected void lazyStop() {
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Pager index 1 is the page that handles the JumpToProduct event posted next; position
        // indexes classIamgesList directly.
        MainActivity.viewPager.setCurrentItem(1);
        EventBus.getDefault().post(new JumpToProduct(classIamgesList.get(position).getKey()));
    }

    @Subscribe
    public void onEventMainThread(UpdateUser event) {
        // Only acts when no user info remains; the badgeView check covers events that arrive
        // before initViews has created it.
        if (AppConfig.getUserInfo() == null && badgeView != null) {
            badgeView.hide();
            ShortcutBadger.removeCount(getActivity());
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateBadge event) {
        // The count is stored even when it is "0", so the enquiry screen always receives the
        // latest value.
        quotedNum = event.getNum();
        badgeView.setText(quotedNum);
        // Only the exact string "0" hides the badge and clears the launcher icon count; any other
        // string, including an empty one, shows it.
        if (!event.getNum().equals("0")) {
            badgeView.show();
        } else {
            badgeView.hide();
            ShortcutBadger.removeCount(getActivity());
        }
    }

    /**
     * The spinner is switched off right after the request starts, not when it completes; the
     * progress dialog covers the wait instead.
     */
    @Override
    public void onRefresh() {
        initDatas();
        swipe.setRefreshing(false);
    }

    /**
     * 调用二维码扫描，对扫描的输出结果进行处理和判断
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that did not come from the scanner,
        // and those go to super below.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null) {
            // 透過 getContents() 取得掃描結果
            String result = intentResult.getContents();
            // 解析二维码/条码
            if (result != null) {
                //获得扫描结果并存入变量uri中
                Uri uri = Uri.parse(result);
                // Example: a scan with a host, path /Home/ProductDetail and query prdId=42 opens
                // SelectTypeActivity with ProductId "42". A different path, or a missing host,
                // shows the toast. Null contents, such as a cancelled scan, do nothing.
                if (uri.getHost() != null && uri.getPath() != null && uri.getPath().equals("/Home/ProductDetail")) {
                    //获取uri中的值
                    prdId = uri.getQueryParameter("prdId");
                    if (prdId != null) {
                        ActivityUtils.startActivity(getActivity(), SelectTypeActivity.class, new HashMap<String, Object>() {{
                            put("ProductId", prdId);
                        }});
                    } else {
                        UIUtils.makeToast("未能识别产品!");
                    }
                } else {
                    UIUtils.makeToast("未能识别产品!");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
