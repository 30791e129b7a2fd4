// Stand-in for PhotoView (com.bm.library): written from this app's callers, not the library.
package com.bm.library;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Where an image view sat on screen when it was measured, and how it scaled its image; used to
 * animate a PhotoView out of and back into that place.
 */
public class Info {
    /** The view's rectangle in screen coordinates. */
    public final RectF mRect;
    public final ImageView.ScaleType mScaleType;

    public Info(RectF rect, ImageView.ScaleType scaleType) {
        mRect = new RectF(rect);
        mScaleType = scaleType;
    }

    @Override
    public String toString() {
        return "Info{rect=" + mRect + ", scaleType=" + mScaleType + "}";
    }
}
