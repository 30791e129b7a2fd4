// Stand-in for PhotoView (com.bm.library): written from this app's callers, not the library.
package com.bm.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that can grow out of another view's place on screen ({@link #animaFrom}), shrink
 * back into it ({@link #animaTo}) and, once {@link #enable()}d, be pinch-zoomed.
 */
public class PhotoView extends ImageView {
    private static final long ANIMA_DURATION = 250;
    private static final float MAX_ZOOM = 4f;

    private boolean mZoomEnabled;
    private float mZoom = 1f;
    private boolean mScaledInGesture;
    private ScaleGestureDetector mScaleDetector;
    private Animator mAnimator;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The image view's current rectangle on screen.
     */
    public static Info getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1],
                location[0] + imageView.getWidth(), location[1] + imageView.getHeight());
        return new Info(rect, imageView.getScaleType());
    }

    /**
     * Turns on pinch zoom (between 1x and 4x).
     */
    public void enable() {
        mZoomEnabled = true;
        if (mScaleDetector == null) {
            mScaleDetector = new ScaleGestureDetector(getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            mScaledInGesture = true;
                            mZoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                            setScaleX(mZoom);
                            setScaleY(mZoom);
                            return true;
                        }
                    });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled || mScaleDetector == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mScaledInGesture = false;
        }
        mScaleDetector.onTouchEvent(event);
        if (mScaledInGesture) {
            // A pinch is not a tap: the click handling in ImageView is told to forget the gesture.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts at the rectangle in info and grows to this view's own bounds. If the view has not
     * been laid out yet (e.g. it was just made visible) the animation starts after its layout.
     */
    public void animaFrom(final Info info) {
        cancelAnimation();
        if (info == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0 || isLayoutRequested()) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    removeOnLayoutChangeListener(this);
                    startAnimaFrom(info);
                }
            });
            return;
        }
        startAnimaFrom(info);
    }

    private void startAnimaFrom(Info info) {
        float[] target = transformTo(info);
        if (target == null) {
            return;
        }
        resetZoom();
        setScaleX(target[0]);
        setScaleY(target[1]);
        setTranslationX(target[2]);
        setTranslationY(target[3]);
        runAnimation(1f, 1f, 0f, 0f, null);
    }

    /**
     * Shrinks from this view's bounds into the rectangle in info, then restores the view's own
     * geometry and runs completion. completion always runs, also when there is nothing to animate
     * or the animation is cancelled.
     */
    public void animaTo(Info info, final Runnable completion) {
        cancelAnimation();
        float[] target = info != null && getWidth() > 0 && getHeight() > 0 ? transformTo(info) : null;
        if (target == null) {
            resetGeometry();
            if (completion != null) {
                completion.run();
            }
            return;
        }
        resetZoom();
        runAnimation(target[0], target[1], target[2], target[3], new Runnable() {
            @Override
            public void run() {
                resetGeometry();
                if (completion != null) {
                    completion.run();
                }
            }
        });
    }

    /**
     * {scaleX, scaleY, translationX, translationY} that place this view (scaled about its centre,
     * the default pivot) over info's rectangle, or null when either has no size.
     */
    private float[] transformTo(Info info) {
        RectF rect = info.mRect;
        if (getWidth() == 0 || getHeight() == 0 || rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        float[] origin = untransformedScreenOrigin();
        float centerX = origin[0] + getWidth() / 2f;
        float centerY = origin[1] + getHeight() / 2f;
        return new float[]{rect.width() / getWidth(), rect.height() / getHeight(),
                rect.centerX() - centerX, rect.centerY() - centerY};
    }

    /**
     * This view's top-left on screen as laid out, ignoring its own scale and translation.
     */
    private float[] untransformedScreenOrigin() {
        int[] location = new int[2];
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            parent.getLocationOnScreen(location);
            return new float[]{location[0] + getLeft() - parent.getScrollX(),
                    location[1] + getTop() - parent.getScrollY()};
        }
        getLocationOnScreen(location);
        return new float[]{location[0] - getTranslationX(), location[1] - getTranslationY()};
    }

    private void runAnimation(float scaleX, float scaleY, float translationX, float translationY,
                              final Runnable onEnd) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", scaleX),
                ObjectAnimator.ofFloat(this, "scaleY", scaleY),
                ObjectAnimator.ofFloat(this, "translationX", translationX),
                ObjectAnimator.ofFloat(this, "translationY", translationY));
        set.setDuration(ANIMA_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            private boolean mDone;

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also called after a cancel; the end action must run exactly once.
                if (mDone) {
                    return;
                }
                mDone = true;
                if (mAnimator == animation) {
                    mAnimator = null;
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = set;
        set.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            Animator running = mAnimator;
            mAnimator = null;
            running.cancel();
        }
    }

    private void resetZoom() {
        mZoom = 1f;
    }

    private void resetGeometry() {
        resetZoom();
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }
}
