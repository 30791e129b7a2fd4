package com.zalnotec.selection;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** The first entry of a list in the server's state whose key has the value, or null. */
    static JsonObject item(String list, String key, Object value) {
        for (JsonElement e : JsonParser.parseString(server.stateJson()).getAsJsonObject().getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int count(String code) {
        JsonObject d = item("demands", "ProductCode", code);
        return d == null ? 0 : d.get("Count").getAsInt();
    }
}
