package com.zalnotec.selection.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's getPageTitle. A line
 * under the selected tab follows the pager as it scrolls, and tapping a tab shows its page.
 * <p>
 * The only child, getChildAt(0), is the tab strip: a LinearLayout holding one view per tab, in
 * page order. With setCustomTabView each tab view is the root of that layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int titleOffset;
    private final TabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private int scrollState;
    /**
     * Each tab's title view and its color from the layout, by tab position; null entries for
     * tabs without a title.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<ColorStateList> titleColors = new ArrayList<>();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width, so evenly distributed tabs fill the row.
        setFillViewport(true);
        titleOffset = dp(TITLE_OFFSET_DIPS);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Uses a layout for each tab instead of the default TextView. textViewId names the TextView
     * that gets the page title. iconId names an optional icon view, or is 0; the icon keeps the
     * drawable from the layout and, like every view in the tab, gets the tab's selected state.
     * Call before setViewPager.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int iconId) {
        this.tabViewLayoutId = layoutResId;
        this.tabViewTextViewId = textViewId;
    }

    /**
     * When true the tabs share the width equally. Call before setViewPager.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Colors of the selected-tab line, used in turn by tab position.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.indicatorColors = colors;
        tabStrip.invalidate();
        updateSelection(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Colors of the lines between tabs, used in turn by tab position.
     */
    public void setDividerColors(int... colors) {
        tabStrip.dividerColors = colors;
        tabStrip.invalidate();
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        titleViews.clear();
        titleColors.clear();
        this.viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView = null;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                titleView = tabView.findViewById(tabViewTextViewId);
            } else {
                tabView = createDefaultTabView(getContext());
            }
            if (titleView == null && tabView instanceof TextView) {
                titleView = (TextView) tabView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            titleViews.add(titleView);
            titleColors.add(titleView != null ? titleView.getTextColors() : null);
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                params.width = 0;
                params.weight = 1;
                tabView.setLayoutParams(params);
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        updateSelection(viewPager.getCurrentItem());
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int padding = dp(TAB_VIEW_PADDING_DIPS);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Marks the tab at position as selected, and the others as not. A title whose color is not
     * a state list shows the indicator color while selected.
     */
    private void updateSelection(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            boolean selected = i == position;
            tabView.setSelected(selected);
            TextView titleView = i < titleViews.size() ? titleViews.get(i) : null;
            if (titleView != null) {
                ColorStateList original = titleColors.get(i);
                if (!original.isStateful() && selected && tabStrip.indicatorColors.length > 0) {
                    titleView.setTextColor(tabStrip.colorAt(tabStrip.indicatorColors, i));
                } else {
                    titleView.setTextColor(original);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // Leaves part of the previous tab in view.
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = selectedTitle != null
                    ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                // Selected without a drag, e.g. by setCurrentItem without smooth scroll.
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateSelection(position);
        }
    }

    /**
     * The strip behind the tabs: draws a thin bottom border, the selected-tab line and the
     * dividers between tabs.
     */
    private static class TabStrip extends LinearLayout {
        private static final int BORDER_THICKNESS_DIPS = 1;
        private static final int INDICATOR_THICKNESS_DIPS = 3;
        private static final int DIVIDER_THICKNESS_DIPS = 1;
        private static final float DIVIDER_HEIGHT = 0.5f;

        private final int borderThickness;
        private final int indicatorThickness;
        private final Paint borderPaint = new Paint();
        private final Paint indicatorPaint = new Paint();
        private final Paint dividerPaint = new Paint();

        private int[] indicatorColors = {Color.parseColor("#33B5E5")};
        private int[] dividerColors = {Color.parseColor("#20000000")};
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            float density = getResources().getDisplayMetrics().density;
            borderThickness = (int) (BORDER_THICKNESS_DIPS * density);
            indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * density);
            borderPaint.setColor(Color.parseColor("#1A000000"));
            dividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        int colorAt(int[] colors, int position) {
            return colors[position % colors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();

            if (childCount > 0 && selectedPosition < childCount && indicatorColors.length > 0) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = colorAt(indicatorColors, selectedPosition);
                if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                    int nextColor = colorAt(indicatorColors, selectedPosition + 1);
                    if (color != nextColor) {
                        color = blendColors(nextColor, color, selectionOffset);
                    }
                    View nextTitle = getChildAt(selectedPosition + 1);
                    left = (int) (selectionOffset * nextTitle.getLeft()
                            + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight()
                            + (1.0f - selectionOffset) * right);
                }
                indicatorPaint.setColor(color);
                canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
            }

            canvas.drawRect(0, height - borderThickness, getWidth(), height, borderPaint);

            if (dividerColors.length > 0) {
                int separatorTop = (int) ((height - Math.min(Math.max(0f, DIVIDER_HEIGHT), 1f) * height) / 2);
                for (int i = 0; i < childCount - 1; i++) {
                    View child = getChildAt(i);
                    dividerPaint.setColor(colorAt(dividerColors, i));
                    canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                            separatorTop + DIVIDER_HEIGHT * height, dividerPaint);
                }
            }
        }

        /**
         * Mixes two colors, taking ratio of the first.
         */
        private static int blendColors(int color1, int color2, float ratio) {
            float inverseRatio = 1f - ratio;
            float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
            float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
            float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
