package com.zalnotec.selection;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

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

    /** Removes row 0 with this button: page 1 shows again, and paging goes on from there to all total rows. */
    protected void removeFirstAndPageOn(Activity a, RecyclerView rv, int button, int total) {
        row(rv, 0).findViewById(R.id.cb).performClick();
        click(a, button);
        confirm();
        waitUntil("page 1 again", () -> textOf(a).contains("全选(0/" + total + ")") && rv.getAdapter().getItemCount() == 30);
        row(rv, 29);
        waitUntil("the rest", () -> rv.getAdapter().getItemCount() > 30);
        assertEquals(total, rv.getAdapter().getItemCount());
    }

    static int count(String code) {
        JsonObject d = item("demands", "ProductCode", code);
        return d == null ? 0 : d.get("Count").getAsInt();
    }
}
