/*
 * Draws a small rounded text label over another view. Given a target, the constructor puts a
 * FrameLayout in the target's place in its parent and adds the target and then this badge to it,
 * so the badge sits over the target at the target's old index and size. The position constants
 * pick a corner or the center through the gravity and margins made in buildLayoutParams.
 * setBadgePosition rebuilds them once the badge is in a FrameLayout. The badge stays GONE, taking
 * no space, until show.
 */
package com.zalnotec.selection.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge drawn over a target view. The target is wrapped, in its own place in
 * its parent, by a FrameLayout that also holds the badge. The badge starts hidden; call show.
 */
public class BadgeView extends TextView {
    /**
     * buildLayoutParams turns these into gravity and margins; any other value falls to the
     * top-right branch.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int DEFAULT_MARGIN_DIP = 5;
    /**
     * Fill of the rounded background made in init.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context) {
        // The cast picks the View constructor; a bare null would match both this one and the
        // AttributeSet one.
        this(context, (View) null);
    }

    /**
     * A badge inflated from XML is styled but wraps no target; where it sits is up to the layout.
     */
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context);
        // init runs first, so a wrapped badge is already styled and hidden when it joins the
        // container.
        init();
        if (target != null) {
            applyTo(target);
        }
    }

    private void init() {
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int paddingH = dipToPixels(5);
        int paddingV = dipToPixels(1);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        // The 9dip corner radius set below is half this 18dip minimum width, so short labels get
        // fully rounded ends.
        setMinWidth(dipToPixels(18));

        GradientDrawable background = new GradientDrawable();
        background.setColor(DEFAULT_BADGE_COLOR);
        background.setCornerRadius(dipToPixels(9));
        setBackgroundDrawable(background);
        // Hidden from the start; show is the only way in this class to make it visible.
        setVisibility(View.GONE);
    }

    /**
     * Puts a FrameLayout in place of the target, with the target's layout params, and adds the
     * target and this badge to it. A target without a parent gets no badge.
     */
    private void applyTo(View target) {
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        // Index and params are read before removeView, because after removal indexOfChild would
        // give -1 and the container could not take the old slot.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();

        FrameLayout container = new FrameLayout(getContext());
        // The target must leave its parent first; Android's addView throws for a child that still
        // has a parent.
        group.removeView(target);
        group.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws on top of it.
        container.addView(this, buildLayoutParams());
    }

    /**
     * One of the POSITION_ constants; anything else means top right.
     */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        // Before the badge is in a FrameLayout the position is only stored for later
        // buildLayoutParams calls.
        if (getParent() instanceof FrameLayout) {
            setLayoutParams(buildLayoutParams());
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private FrameLayout.LayoutParams buildLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is applied only on the two edges named by the gravity, e.g. 10px at density
        // 2; the center case gets none.
        int margin = dipToPixels(DEFAULT_MARGIN_DIP);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(margin, margin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(margin, 0, 0, margin);
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, margin, margin);
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, margin, margin, 0);
                break;
        }
        return params;
    }

    private int dipToPixels(int dip) {
        // The cast truncates: 5dip at density 1.5 is 7.5, giving 7px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
