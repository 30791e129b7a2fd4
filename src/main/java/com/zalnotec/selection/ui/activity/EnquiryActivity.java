/*
 * Shows enquiry records in four tabs, each an EnquiryFragment created with its own status code,
 * and puts a count badge on the second tab. onCreate binds the views and builds the pager and tab
 * strip. It then selects the tab named by the "Item" extra and attaches a BadgeView to the second
 * tab's title using the "quotedNum" extra. Two EventBus subscriber methods later switch tabs
 * (JumpToEnquiry) and refresh the badge (UpdateBadge). Both rely on the pager and badge that
 * onCreate sets up.
 */
package com.zalnotec.selection.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnotec.selection.R;
import com.zalnotec.selection.event.JumpToEnquiry;
import com.zalnotec.selection.event.UpdateBadge;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.ui.fragment.EnquiryFragment;
import com.zalnotec.selection.view.BadgeView;
import com.zalnotec.selection.view.SlidingTabLayout;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.Subscribe;

public class EnquiryActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout slidingTabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * The badge is created inside the try block in onCreate and is anchored to the second tab's
     * title view.
     */
    private BadgeView badgeViewAlready;

    static class SlidingTabAdapter extends FragmentPagerAdapter {
        private Context mContext;

        public SlidingTabAdapter(Context mContext, FragmentManager fm) {
            super(fm);
            this.mContext = mContext;
        }

        /**
         * The title order must match the positions in getItem, and the array length of 4 is the
         * page count.
         */
        private final int mTitle[] = new int[]{
                R.string.enquiry_wait,
                R.string.enquiry_already,
                R.string.enquiry_prepare,
                R.string.enquiry_failure
        };

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(mTitle[position]);
        }

        /**
         * Positions map to status codes 0→1, 1→2, 2→12 and 3→16. The default branch is not reached
         * while getCount returns 4.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return EnquiryFragment.newInstance(1);
                case 1:
                    return EnquiryFragment.newInstance(2);
                case 2:
                    return EnquiryFragment.newInstance(12);
                case 3:
                    return EnquiryFragment.newInstance(16);
                default:
                    return new Fragment();
            }
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        ButterKnife.bind(this);
        initToolBar();

        // A limit of 4 with four pages keeps all the other pages alive, so their fragments are not
        // rebuilt when switching tabs.
        viewpager.setOffscreenPageLimit(4);
        viewpager.setAdapter(new SlidingTabAdapter(this, getSupportFragmentManager()));
        slidingTabs.setCustomTabView(R.layout.activity_enquiry_sliding_tab_item, R.id.title, 0);
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setDividerColors(getResources().getColor(android.R.color.transparent));
        slidingTabs.setBackgroundColor(getResources().getColor(android.R.color.white));
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.blue));
        // The pager is attached after its adapter is set, and the starting tab is chosen only
        // after that.
        slidingTabs.setViewPager(viewpager);
        viewpager.setCurrentItem(getIntent().getIntExtra("Item", 0));
        // This walks the tab hierarchy: the strip, then the second tab, then its first child as
        // the title. Any cast or lookup failure is caught, and the badge is then left uncreated.
        try {
            LinearLayout tabStrip = (LinearLayout) slidingTabs.getChildAt(0);
            LinearLayout secondTab = (LinearLayout) tabStrip.getChildAt(1);
            TextView secondTabTitle = (TextView) secondTab.getChildAt(0);
            badgeViewAlready = new BadgeView(this, secondTabTitle);
            badgeViewAlready.setTextSize(12);// 数字大小
            badgeViewAlready.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            String quotedNum = getIntent().getStringExtra("quotedNum");
            // A missing count is treated as "0". That hides the badge and also clears the launcher
            // icon count through ShortcutBadger.
            if (quotedNum == null) {
                quotedNum = "0";
            }
            badgeViewAlready.setText(quotedNum);
            if (!quotedNum.equals("0")) {
                badgeViewAlready.show();
            } else {
                badgeViewAlready.hide();
                ShortcutBadger.removeCount(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolBar() {
        if (toolbar != null)
            toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText("询价记录");
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The tab index comes straight from the event.
     */
    @Subscribe
    public void onEvent(JumpToEnquiry event) {
        viewpager.setCurrentItem(event.getPosition());
    }

    /**
     * Applies the same show/hide rule as onCreate, comparing the count string against "0".
     */
    @Subscribe
    public void onEventMainThread(UpdateBadge updateBadge) {
        badgeViewAlready.setText(updateBadge.getNum());
        if (!updateBadge.getNum().equals("0")) {
            badgeViewAlready.show();
        } else {
            badgeViewAlready.hide();
            ShortcutBadger.removeCount(this);
        }
    }
}
