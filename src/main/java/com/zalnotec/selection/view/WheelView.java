/*
 * Draws a vertical picker whose scroll state is a single pixel offset, with row i centered at
 * offset i * itemHeight. Touch handling moves offset directly while dragging, then hands over to
 * an OverScroller for a fling or a snap. computeScroll feeds the scroller's position back into
 * offset each frame. scrollToOffset clamps the offset and reports each new middle row through
 * selecting. When the scroller stops, settling makes computeScroll either snap to the nearest row
 * or, once exactly on a row, report it through endSelect. setData, resetData, noMoreData and
 * setDefault stop any motion and set the position directly.
 */
package com.zalnotec.selection.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel showing a few rows, with the selected row in the middle between two
 * lines. Drag or fling to scroll, or tap a row to select it; when the wheel comes to rest on a
 * row the listener's endSelect is called, and selecting is called as rows pass the middle.
 */
public class WheelView extends View {
    /**
     * Rows that fit the content height; also sets itemHeight in onSizeChanged and the fade range
     * in onDraw.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Row height until onSizeChanged sets the real one, and the base of the wanted height in
     * onMeasure.
     */
    private static final int ITEM_HEIGHT_DIP = 40;
    /**
     * Milliseconds for a snap to a row.
     */
    private static final int SNAP_DURATION = 250;

    /**
     * Receives the selected row index and text.
     */
    public interface OnSelectListener {
        /**
         * The wheel stopped on this row, after a scroll, a tap or setDefault.
         */
        void endSelect(int id, String text);

        /**
         * This row reached the middle while the wheel is still moving.
         */
        void selecting(int id, String text);
    }

    private final List<String> items = new ArrayList<>();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drives flings and snaps; its Y value is the offset, copied out in computeScroll.
     */
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private OnSelectListener onSelectListener;
    private VelocityTracker velocityTracker;
    private boolean enable = true;
    /**
     * Starts at 40dip and is replaced by the content height divided by VISIBLE_ITEMS once the size
     * is known.
     */
    private int itemHeight;
    /**
     * Scroll position in pixels; row i is in the middle at i * itemHeight.
     */
    private float offset;
    /**
     * Row nearest the middle; scrollToOffset updates it while moving, and computeScroll sets it
     * when the wheel comes to rest.
     */
    private int selected;
    /**
     * Y of the last touch event, used to turn each move into an offset change.
     */
    private float lastY;
    /**
     * Y where the finger went down, used for the touch slop test.
     */
    private float downY;
    /**
     * True once a move has passed the touch slop; until then a lift counts as a tap.
     */
    private boolean dragging;
    /**
     * Set while the scroller runs towards a resting row, so endSelect fires once it stops.
     */
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Slop and fling limits come from the system, already scaled for screen density.
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        itemHeight = dp(ITEM_HEIGHT_DIP);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(sp(17));
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(sp(15));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(dp(1));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Shows these rows, copied from the list, and selects the first without calling the
     * listener.
     */
    public void setData(ArrayList<String> data) {
        replaceItems(data);
    }

    /**
     * Same as setData: replaces the rows and goes back to the first, without calling the
     * listener.
     */
    public void resetData(ArrayList<String> data) {
        replaceItems(data);
    }

    /**
     * Removes all rows; getSelectedText then returns "".
     */
    public void noMoreData() {
        replaceItems(null);
    }

    /**
     * Moves to the row at index without animation and reports it through endSelect. An index
     * outside the rows is ignored.
     */
    public void setDefault(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Stopping the scroller and clearing settling keeps computeScroll from moving away
        // afterwards or firing a second endSelect.
        scroller.forceFinished(true);
        settling = false;
        offset = index * itemHeight;
        selected = index;
        invalidate();
        if (onSelectListener != null) {
            onSelectListener.endSelect(index, items.get(index));
        }
    }

    /**
     * The text of the selected row, or "" when there are no rows.
     */
    public String getSelectedText() {
        // The bounds check covers the empty list, where selected stays 0.
        if (selected >= 0 && selected < items.size()) {
            return items.get(selected);
        }
        return "";
    }

    /**
     * When false the wheel ignores touches.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            // The wheel stops where it is; nothing snaps it to a row here.
            scroller.forceFinished(true);
            dragging = false;
        }
    }

    private void replaceItems(List<String> data) {
        // Any running fling or snap is stopped before the rows change, so computeScroll does not
        // report a row of the old list.
        scroller.forceFinished(true);
        settling = false;
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        offset = 0;
        selected = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Example: at density 2 the wanted height is 80 * 5 = 400px plus padding; resolveSize
            // keeps it within an AT_MOST limit.
            height = resolveSize(dp(ITEM_HEIGHT_DIP) * VISIBLE_ITEMS + getPaddingTop()
                    + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int content = h - getPaddingTop() - getPaddingBottom();
        if (content > 0) {
            // Example: height 500 with no padding gives rows of 100px; the floor of 1 keeps later
            // divisions by itemHeight from being by zero.
            itemHeight = Math.max(1, content / VISIBLE_ITEMS);
            // The offset is rebuilt from the new row height so the same row stays in the middle.
            offset = selected * itemHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // These lines sit half a row above and below the center and frame the middle row; they are
        // drawn even with no rows.
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2f,
                getWidth() - getPaddingRight(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2f,
                getWidth() - getPaddingRight(), centerY + itemHeight / 2f, linePaint);

        if (items.isEmpty()) {
            return;
        }
        // Nearest row to the middle, e.g. offset 230 with 100px rows rounds 2.3 to row 2.
        int middle = Math.round(offset / itemHeight);
        // Three rows each side: one more than the two that fit, so rows sliding in at the edges
        // are drawn while moving.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= items.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Distance from the center as a fraction of three rows (2.5 + 0.5); rows at three rows
            // or more are skipped.
            float distance = Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f));
            if (distance >= 1f) {
                continue;
            }
            Paint paint = i == middle ? selectedPaint : normalPaint;
            // Rows fade with distance: the middle row is fully opaque, and a row two rows away
            // gets 255 * (1 - 2/3 * 0.7), about 136.
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so this shifts the baseline to center the glyphs vertically on
            // y.
            float baseline = y - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(items.get(i), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || items.isEmpty()) {
            // Returning false lets touches go to other views while the wheel is disabled or empty.
            return false;
        }
        if (velocityTracker == null) {
            // The tracker is obtained on first use and recycled on lift or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                downY = lastY;
                dragging = false;
                if (getParent() != null) {
                    // Stops a parent, such as a ScrollView, from taking over the vertical moves
                    // that follow.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger up by 30px raises the offset by 30, bringing later rows
                    // toward the middle.
                    scrollToOffset(offset + lastY - y);
                }
                // lastY follows the finger even before dragging starts, so crossing the slop does
                // not jump by the slop distance.
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Velocity is negated because a downward finger speed lowers the offset;
                        // the fling is bounded to 0 through maxOffset, and settling makes
                        // computeScroll snap once it ends.
                        scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, maxOffset());
                        settling = true;
                        postInvalidateOnAnimation();
                    } else {
                        // A slow release snaps to the nearest row.
                        snapTo(Math.round(offset / itemHeight));
                    }
                } else {
                    // A tap selects the row under the finger.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Finger Y is turned into a row from the current offset, e.g. offset 200 and a
                    // tap 85px below the center with 100px rows gives round(2.85) = row 3.
                    int row = Math.round((offset + event.getY() - centerY) / itemHeight);
                    snapTo(Math.max(0, Math.min(items.size() - 1, row)));
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps to the nearest row whether or not a drag had started.
                snapTo(Math.round(offset / itemHeight));
                releaseTracker();
                return true;
        }
        // Other actions, such as extra pointers, are consumed without effect.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the scroller moves, the offset follows it, which also fires
        // selecting, and another frame is requested.
        if (scroller.computeScrollOffset()) {
            scrollToOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (settling) {
            int row = Math.round(offset / itemHeight);
            // A fling can stop between rows; more than half a pixel off starts a snap, which sets
            // settling again. A snap ends exactly on its whole-pixel target, so the next pass
            // falls through to the report.
            if (Math.abs(offset - row * itemHeight) > 0.5f) {
                snapTo(row);
            } else {
                settling = false;
                offset = row * itemHeight;
                selected = row;
                invalidate();
                // The bounds check keeps an empty list from reaching items.get.
                if (onSelectListener != null && row >= 0 && row < items.size()) {
                    onSelectListener.endSelect(row, items.get(row));
                }
            }
        }
    }

    /**
     * Animates to the row; endSelect follows when it stops there.
     */
    private void snapTo(int row) {
        // Clamped to the rows; an empty list clamps to row 0.
        row = Math.max(0, Math.min(items.size() - 1, row));
        int target = row * itemHeight;
        // startScroll takes a distance, not a target, and starts from the offset truncated to
        // whole pixels.
        scroller.startScroll(0, (int) offset, 0, target - (int) offset, SNAP_DURATION);
        settling = true;
        postInvalidateOnAnimation();
    }

    /**
     * Moves to the offset, kept within the rows, and reports a new middle row through selecting.
     */
    private void scrollToOffset(float newOffset) {
        // Example: with 10 rows of 100px, an offset of 950 is held at 900 and -20 at 0.
        offset = Math.max(0, Math.min(maxOffset(), newOffset));
        int row = Math.round(offset / itemHeight);
        // Reports only on a change of middle row, so each row passing the center is reported once.
        if (row != selected && row >= 0 && row < items.size()) {
            selected = row;
            if (onSelectListener != null) {
                onSelectListener.selecting(row, items.get(row));
            }
        }
        invalidate();
    }

    private int maxOffset() {
        // The last row's center: 10 rows of 100px give 900, and zero or one row gives 0.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            // The tracker goes back to the system pool; the field is cleared so the next touch
            // obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        dragging = false;
    }

    private int dp(int value) {
        // The cast truncates toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        // Kept as a float, as Paint text sizes are floats.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }
}
