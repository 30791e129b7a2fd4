package com.zalnotec.selection;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers for the list screens of the demand list, enquiries and collections. */
abstract class ListScreenCase extends AppCase {

    /** Row i of a list, scrolled into view and laid out. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits until the list holds n entries (rows, or the empty view) and shows them. */
    protected RecyclerView rows(View page, int id, int n) {
        RecyclerView rv = (RecyclerView) page.findViewById(id);
        waitUntil(n + " rows", () -> rv.getAdapter().getItemCount() == n && rv.getChildCount() > 0);
        return rv;
    }

    /** Presses the positive button of the newest dialog. */
    protected void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static int count(String code) {
        JsonObject d = item("demands", "ProductCode", code);
        return d == null ? 0 : d.get("Count").getAsInt();
    }
}
