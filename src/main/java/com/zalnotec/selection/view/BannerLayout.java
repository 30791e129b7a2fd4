/*
 * Shows a row of images from URLs in a ViewPager, with one dot per image laid over the bottom.
 * setViewUrls copies the URLs into urls, which the adapter, the dot updater and the auto-play task
 * all read, and rebuilds the adapter and dots. With more than one image the adapter reports 1000
 * pages per image and maps each page to an image by modulo, starting near the middle so swiping
 * either way keeps going. startAutoPlay posts a self-reposting task on the main-thread handler
 * that advances one page each delay. Touches, detaching and attaching pause or restart that task
 * according to the autoPlay flag.
 */
package com.zalnotec.selection.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager with one Glide-loaded image per URL and a row of dots. It loops
 * when there is more than one image, and can turn pages on its own with startAutoPlay. A touch
 * pauses the auto play until the finger lifts.
 */
public class BannerLayout extends FrameLayout {
    /**
     * Milliseconds between automatic page turns, and before the first turn after a touch lifts.
     */
    private static final long AUTO_PLAY_DELAY = 3000;
    /**
     * Pages per image when looping, so the user can swipe either way for a long time.
     */
    private static final int LOOP_FACTOR = 1000;

    /**
     * The one source of images: read by the adapter, updateIndicator and playTask.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Bound to the main looper, so playTask runs on the UI thread where the pager may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager pager;
    private LinearLayout indicator;
    private boolean autoPlay;

    /**
     * Reposts itself on every run, so it keeps going until removeCallbacks; with zero or one image
     * it only reposts and never turns a page.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        pager.setAdapter(new BannerAdapter());
        // Keeps the dots in step with every page change, whether from a swipe, a tap or playTask.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicator, params);
    }

    /**
     * Replaces the images. The list is copied, so the caller may reuse it.
     */
    public void setViewUrls(List<String> viewUrls) {
        urls.clear();
        if (viewUrls != null) {
            urls.addAll(viewUrls);
        }
        // A fresh adapter makes the pager drop its old pages and use the new count.
        pager.setAdapter(new BannerAdapter());
        if (urls.size() > 1) {
            // Starts in the middle on a page showing the first image.
            int middle = urls.size() * LOOP_FACTOR / 2;
            // With 3 images: middle is 3 * 1000 / 2 = 1500 and 1500 % 3 is 0, so page 1500 shows
            // image 0.
            pager.setCurrentItem(middle - middle % urls.size(), false);
        }
        indicator.removeAllViews();
        // Dots appear only when the banner loops; a single image shows none.
        if (urls.size() > 1) {
            for (int i = 0; i < urls.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        // Sets the dot colors for the starting page directly, as the page listener only fires on a
        // change of page.
        updateIndicator(pager.getCurrentItem());
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing first keeps at most one pending turn, so repeated calls do not make pages turn
        // faster.
        handler.removeCallbacks(playTask);
        handler.postDelayed(playTask, AUTO_PLAY_DELAY);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(playTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watching here sees every touch before the pager handles it; the event is always passed
        // on to super.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down cancels the pending turn, so the page does not move under the
                // finger.
                handler.removeCallbacks(playTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After the finger lifts, auto play resumes with a full delay only if it was
                // started and not stopped.
                if (autoPlay) {
                    handler.removeCallbacks(playTask);
                    handler.postDelayed(playTask, AUTO_PLAY_DELAY);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pending turn is dropped while detached, but autoPlay is kept so onAttachedToWindow
        // can resume it.
        handler.removeCallbacks(playTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    /**
     * Without an exact height, e.g. inside a ScrollView, the banner takes half its width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: width 1080 gives height 540; with AT_MOST 400 the height becomes 400, and
            // when UNSPECIFIED it stays 540.
            int height = MeasureSpec.getSize(widthMeasureSpec) / 2;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateIndicator(int position) {
        if (urls.isEmpty()) {
            return;
        }
        // Maps a looping page to its image, e.g. page 1502 with 3 images is image 2.
        int current = position % urls.size();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each dot gets a new oval drawable: white for the current image and a second, lighter
            // color for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Example: 3 images give 3000 pages; one image gives 1 page and an empty list 0, so
            // neither loops.
            return urls.size() > 1 ? urls.size() * LOOP_FACTOR : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The page number is reduced modulo the list size to choose the URL.
            Glide.with(container.getContext())
                    .load(urls.get(position % urls.size()))
                    .centerCrop()
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Clears Glide's request for this view before it leaves the pager.
            Glide.clear(view);
            container.removeView(view);
        }
    }
}
