/*
 * Robolectric tests of the collections screen (ProductCollectActivity): deleting rows, moving rows
 * to the demand list, handling a failed load, and paging. Each test drives the views directly.
 * Because the screen loads and changes data asynchronously, the tests poll with waitUntil. The
 * header's "全选(x/y)" counter shows ticked rows over loaded rows, and the tests use it to track
 * state before checking the server with item and count.
 */
package com.zalnotec.selection;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.ProductCollectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionTest extends ListScreenCase {

    /**
     * The screen is reached as a user reaches it: log in, then use the main menu item; follow
     * returns the activity that the main screen starts.
     */
    private ProductCollectActivity openFromMenu() {
        login();
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_collect);
        return follow(main, ProductCollectActivity.class);
    }

    @Test
    public void collectionsRemovedAndAddedToDemandList() {
        ProductCollectActivity c = openFromMenu();
        // The logged-in account starts with two collected rows, so nothing is ticked out of 2.
        RecyclerView rv = rows(c.getWindow().getDecorView(), R.id.lv_data, 2);
        assertTrue(textOf(c).contains("全选(0/2)"));
        assertEquals("AFR2000-02G", ((TextView) row(rv, 0).findViewById(R.id.code)).getText().toString());
        row(rv, 0).findViewById(R.id.cb).performClick();
        // Ticking one row raises the counter to 1/2 and enables the cancel (delete) button.
        assertTrue(textOf(c).contains("全选(1/2)") && c.findViewById(R.id.bt_cancel).isEnabled());
        click(c, R.id.bt_cancel);
        confirm();
        // The deletion is confirmed in a dialog and runs asynchronously, so the test waits for the
        // counter to drop to 0/1 before checking that the server no longer holds the code.
        waitUntil("one left", () -> textOf(c).contains("全选(0/1)"));
        assertNull(item("collections", "ProductCode", "AFR2000-02G"));

        click(c, R.id.cb_select);
        assertTrue(textOf(c).contains("全选(1/1)"));
        click(c, R.id.bt_add);
        confirm();
        // Adding to the demand list starts MainActivity with extra "page" set to 2, and the code
        // left on screen ends up in the demand list once.
        waitUntil("back to the demand list", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("page", -1));
        assertEquals(1, count("SDA25x30-S"));
    }

    @Test
    public void selectAllAfterAFailedLoadKeepsTheScreen() {
        // Not logged in, so the load fails with 401; select-all on the empty list must leave the
        // counter at 0/0.
        ProductCollectActivity c = launch(ProductCollectActivity.class);
        waitForToast("服务器错误(401)");
        click(c, R.id.cb_select);
        assertTrue(textOf(c).contains("全选(0/0)"));
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilNoMore() throws Exception {
        login();
        // Strokes 25, 30, ..., 175 add 31 codes to the account's 2 rows, giving the 33 that the
        // counter shows.
        for (int stroke = 25; stroke < 180; stroke += 5) {
            JSONObject model = new JSONObject().put("ProductId", 1).put("ProductCode", "SC40x" + stroke);
            assertTrue(ApiClient.getApi().addCollection(model).toBlocking().first().isSuccess());
        }
        ProductCollectActivity c = launch(ProductCollectActivity.class);
        // The first page holds 30 rows; scrolling to row 29 loads the remaining 3, and scrolling
        // to row 32 appends a 34th footer row with the no-more-data text.
        RecyclerView rv = rows(c.getWindow().getDecorView(), R.id.lv_data, 30);
        assertTrue(textOf(c).contains("全选(0/33)"));
        row(rv, 29);
        waitUntil("second page", () -> rv.getAdapter().getItemCount() == 33);
        row(rv, 32);
        waitUntil("no more", () -> rv.getAdapter().getItemCount() == 34);
        assertTrue(textOf(row(rv, 33)).contains("没有更多数据了"));
        // After this step 32 rows remain, so select-all ticks all 32.
        removeFirstAndPageOn(c, rv, R.id.bt_cancel, 32);
        click(c, R.id.cb_select);
        assertTrue(textOf(c).contains("全选(32/32)"));
    }
}
