/*
 * Hosts the three main tabs in a ViewPager and keeps the pager and the radio tab bar in step in
 * both directions. It reacts to login state stored in AppConfig. The options menu offers login or
 * logout depending on that state. After startup or an UpdateUser event, it asks the server for the
 * number of quoted enquiries and broadcasts it as UpdateBadge. The activity can be re-entered with
 * a "page" extra that picks the tab. The pager is also put in a static field, which other screens
 * use to switch pages.
 */
package com.zalnotec.selection.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.api.URLs;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.Enquiry;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.event.UpdateBadge;
import com.zalnotec.selection.event.UpdateUser;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.ui.fragment.HomeFragment;
import com.zalnotec.selection.ui.fragment.ProductFragment;
import com.zalnotec.selection.ui.fragment.RequireFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页面: 首页(0) / 产品(1) / 需求(2). The toolbar menu leads to the screens nothing else opens.
 * ActivityUtils.backHomeActivity(page) brings this screen back with the int extra "page".
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Fragments switch pages through this field (HomeFragment, RequireFragment).
     */
    public static ViewPager viewPager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rg_main)
    RadioGroup rgMain;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_product)
    RadioButton rbProduct;
    @BindView(R.id.rb_require)
    RadioButton rbRequire;

    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initToolBar and initPager, because both touch bound views.
        ButterKnife.bind(this);
        initToolBar();
        initPager();
        // Runs after initPager because showPage needs mPager.
        showPage(getIntent());
        if (isLogin()) {
            // Posted, so the answer arrives after the pages (and HomeFragment's badge) exist.
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    getQuotedCount();
                }
            });
        }
    }

    /**
     * The app name goes into the separate title TextView, and the toolbar's own title is left
     * empty.
     */
    private void initToolBar() {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText(R.string.app_name);
    }

    private void initPager() {
        mPager = findViewById(R.id.viewPager);
        viewPager = mPager;
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(ProductFragment.newInstance());
        fragments.add(RequireFragment.newInstance());
        // FragmentPagerAdapter gives the fragments the visibility hints BaseFragment's lazyLoad
        // relies on.
        mPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
        // All three pages stay alive, so ProductFragment is subscribed when JumpToProduct comes.
        mPager.setOffscreenPageLimit(2);
        // Listeners are attached before rbHome is checked, so the check runs through
        // onCheckedChanged and sets page 0.
        mPager.addOnPageChangeListener(this);
        rgMain.setOnCheckedChangeListener(this);
        rbHome.setChecked(true);
        // Colouring is done by hand here, because the pager is already on page 0 and so
        // onPageSelected is not called for it.
        updateTabColor(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest extras, not the ones the activity
        // was created with.
        setIntent(intent);
        showPage(intent);
    }

    /**
     * 根据"page"切换页面, a missing extra keeps the current page.
     */
    private void showPage(Intent intent) {
        // -1 is the default when "page" is absent. Only 0 to 2 are accepted, matching the three
        // fragments, so for example page 3 or -1 leaves the current tab as it is.
        int page = intent.getIntExtra("page", -1);
        if (page >= 0 && page < 3) {
            // false switches without the slide animation.
            mPager.setCurrentItem(page, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer MainActivity may already own the field.
        if (viewPager == mPager) {
            viewPager = null;
        }
    }

    /**
     * The two listeners do not loop: tapping rb_product calls setCurrentItem(1), and
     * onPageSelected(1) then checks rbProduct, which is already checked, so no second callback
     * fires.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                mPager.setCurrentItem(0, false);
                break;
            case R.id.rb_product:
                mPager.setCurrentItem(1, false);
                break;
            case R.id.rb_require:
                mPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                rbHome.setChecked(true);
                break;
            case 1:
                rbProduct.setChecked(true);
                break;
            case 2:
                rbRequire.setChecked(true);
                break;
        }
        updateTabColor(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateTabColor(int position) {
        // The array index equals the page position. The selected tab gets the first colour and
        // every other tab the second; a position outside 0 to 2 gives all three the second colour.
        RadioButton[] tabs = new RadioButton[]{rbHome, rbProduct, rbRequire};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#337ddd") : Color.parseColor("#666666"));
        }
    }

    /**
     * 已登录: ticket and user are both stored.
     */
    private boolean isLogin() {
        // An empty ticket or a missing user both count as logged out.
        return !TextUtils.isEmpty(AppConfig.getTicket()) && AppConfig.getUserInfo() != null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The order values 1, 2, 5, 6 and 7 fix the display order. Login and logout are both
        // added, and onPrepareOptionsMenu shows one of them.
        menu.add(Menu.NONE, R.id.menu_account, 1, "我的账户");
        menu.add(Menu.NONE, R.id.menu_collect, 2, "我的收藏");
        menu.add(Menu.NONE, R.id.menu_about, 5, "关于");
        menu.add(Menu.NONE, R.id.menu_login, 6, "登录");
        menu.add(Menu.NONE, R.id.menu_logout, 7, "退出登录");
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs before the menu opens and again after supportInvalidateOptionsMenu, so exactly
        // one of login and logout is visible for the current state.
        boolean login = isLogin();
        menu.findItem(R.id.menu_login).setVisible(!login);
        menu.findItem(R.id.menu_logout).setVisible(login);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_about) {
            ActivityUtils.startActivity(this, AboutActivity.class);
            return true;
        }
        if (id == R.id.menu_logout) {
            logout();
            return true;
        }
        // When logged out, account, favourites and login all open LoginActivity. When logged in, a
        // login press does nothing more but is still reported as handled.
        if (id == R.id.menu_login
                || id == R.id.menu_account || id == R.id.menu_collect) {
            // 其余页面需要登录
            if (!isLogin()) {
                ActivityUtils.startActivity(this, LoginActivity.class);
            } else if (id == R.id.menu_account) {
                ActivityUtils.startActivity(this, AccountActivity.class);
            } else if (id == R.id.menu_collect) {
                ActivityUtils.startActivity(this, ProductCollectActivity.class);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 退出登录: Logoff, then the ticket and user are cleared whatever the answer.
     */
    private void logout() {
        showProgressDialog("正在退出...");
        // The request runs on the io scheduler and the callback on the main thread, so the
        // AppConfig writes, the toast and the event post all happen on the UI thread. The progress
        // dialog is handed to the subscriber.
        ApiClient.getApi().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(Result result) {
                        // An empty ticket and a null user make isLogin false from here on.
                        AppConfig.setTicket("");
                        AppConfig.setUserInfo(null);
                        UIUtils.makeToast(result.isSuccess() ? "已退出登录" : result.getMessage());
                        // UpdateUser is the event onEvent below handles; with isLogin now false it
                        // swaps the menu back to login and fetches no count.
                        EventBus.getDefault().post(new UpdateUser());
                    }
                });
    }

    /**
     * 登录或退出后刷新菜单; after a login the quoted count is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUser event) {
        // Runs on the main thread because of ThreadMode.MAIN, as the menu refresh requires.
        supportInvalidateOptionsMenu();
        if (isLogin()) {
            getQuotedCount();
        }
    }

    /**
     * 已报价(Status 2)的询价单数, posted as UpdateBadge for the home and enquiry badges.
     */
    private void getQuotedCount() {
        // Filter body: Status 2, first page, URLs.PageSize records. If a put throws, the trace is
        // printed and the request is still sent with the fields already added.
        JSONObject object = new JSONObject();
        try {
            object.put("Status", 2);
            object.put("PageIndex", 1);
            object.put("PageCount", URLs.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getApi()
                .getOrder(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Enquiry>() {
                    @Override
                    protected void MyCallBack(Enquiry enquiry) {
                        // Only the total record count is used, so the page size does not change
                        // the badge. For example, a recordCount of 4 posts UpdateBadge("4").
                        EventBus.getDefault().post(new UpdateBadge(String.valueOf(enquiry.getRecordCount())));
                    }
                });
    }

    /**
     * Serves the prebuilt fragments by position; getCount of 3 matches the 0 to 2 range that
     * showPage accepts.
     */
    private static class PagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
