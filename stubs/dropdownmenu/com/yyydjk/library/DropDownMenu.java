// Stand-in for DropDownMenu (com.yyydjk.library): written from this app's callers, not the
// library.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a content view; tapping a tab drops its popup view down over the content,
 * tapping it again (or the dimmed content, or {@link #closeMenu()}) closes it.
 * <p>
 * Structure, which callers read: child 0 is the horizontal tab bar, whose children 0, 2, 4... are
 * the TextView tabs with a divider View between each two; child 1 is a FrameLayout holding the
 * content view and, over it, a dimming mask and the popup container.
 */
public class DropDownMenu extends LinearLayout {
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#337ddd");
    private static final int DIVIDER_COLOR = Color.parseColor("#DDDDDD");
    private static final int MASK_COLOR = 0x88888888;

    private final LinearLayout mTabBar;
    private final FrameLayout mContainer;
    private final View mMask;
    private final FrameLayout mPopupContainer;
    /** Position of the open tab in the tab bar (0, 2, 4...), or -1 when closed. */
    private int mOpenTab = -1;
    private int mOpenTabColor;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setGravity(Gravity.CENTER_VERTICAL);
        mTabBar.setBackgroundColor(Color.WHITE);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        mContainer = new FrameLayout(context);
        // MATCH_PARENT in a vertical LinearLayout takes the height left under the tab bar.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMask = new View(context);
        mMask.setBackgroundColor(MASK_COLOR);
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        mPopupContainer = new FrameLayout(context);
        mPopupContainer.setBackgroundColor(Color.WHITE);
        mPopupContainer.setVisibility(GONE);
        mPopupContainer.setClickable(true);
    }

    /**
     * Builds one tab per text, each opening the popup view at the same index, and shows
     * contentView under them. Calling it again replaces tabs, popups and content.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts == null || popupViews == null || tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts and popupViews must have the same size");
        }
        closeMenu();
        mTabBar.removeAllViews();
        mPopupContainer.removeAllViews();
        mContainer.removeAllViews();

        for (int i = 0; i < tabTexts.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(DIVIDER_COLOR);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.max(1, dp(0.5f)), dp(20));
                lp.gravity = Gravity.CENTER_VERTICAL;
                mTabBar.addView(divider, lp);
            }
            mTabBar.addView(newTab(tabTexts.get(i)),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

            View popup = popupViews.get(i);
            if (popup.getParent() instanceof ViewGroup) {
                ((ViewGroup) popup.getParent()).removeView(popup);
            }
            popup.setVisibility(GONE);
            mPopupContainer.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            mContainer.addView(contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mContainer.addView(mMask, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContainer.addView(mPopupContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView newTab(String text) {
        final TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_COLOR);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setPadding(dp(5), 0, dp(5), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(mTabBar.indexOfChild(tab));
            }
        });
        return tab;
    }

    /**
     * Opens the tab at this tab-bar position, or closes it when it is the open one.
     */
    private void switchMenu(int tabPosition) {
        if (tabPosition < 0) {
            return;
        }
        if (tabPosition == mOpenTab) {
            closeMenu();
            return;
        }
        restoreOpenTabColor();
        int popupIndex = tabPosition / 2;
        for (int i = 0; i < mPopupContainer.getChildCount(); i++) {
            mPopupContainer.getChildAt(i).setVisibility(i == popupIndex ? VISIBLE : GONE);
        }
        mPopupContainer.setVisibility(VISIBLE);
        mMask.setVisibility(VISIBLE);
        TextView tab = (TextView) mTabBar.getChildAt(tabPosition);
        mOpenTabColor = tab.getCurrentTextColor();
        tab.setTextColor(SELECTED_TEXT_COLOR);
        mOpenTab = tabPosition;
    }

    /**
     * Sets the text of the open tab; does nothing while the menu is closed.
     */
    public void setTabText(String text) {
        if (mOpenTab != -1) {
            ((TextView) mTabBar.getChildAt(mOpenTab)).setText(text);
        }
    }

    /**
     * Hides the open popup, if any, and gives its tab back its own colour.
     */
    public void closeMenu() {
        if (mOpenTab == -1) {
            return;
        }
        restoreOpenTabColor();
        for (int i = 0; i < mPopupContainer.getChildCount(); i++) {
            mPopupContainer.getChildAt(i).setVisibility(GONE);
        }
        mPopupContainer.setVisibility(GONE);
        mMask.setVisibility(GONE);
        mOpenTab = -1;
    }

    private void restoreOpenTabColor() {
        if (mOpenTab != -1) {
            ((TextView) mTabBar.getChildAt(mOpenTab)).setTextColor(mOpenTabColor);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
