/*
 * Checks the demand list page of the main screen against the server's "demands" and "inquiries"
 * collections and against RequireLocal rows saved on the device. Its helpers open the page by its
 * tab button, wait for a given number of rows, read a row's product code and commit a typed
 * quantity. One test changes server quantities with plus, minus and typed input and submits every
 * row as an enquiry. The others cover the login and profile checks on submit, the order of local
 * rows, and local edits and deletes uploaded after login, with paging after a delete. The counts
 * and ids asserted, such as two server rows and new enquiry 8, are the server's starting data.
 */
package com.zalnotec.selection;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.bean.RequireLocal;
import com.zalnotec.selection.ui.activity.AccountActivity;
import com.zalnotec.selection.ui.activity.EnquiryDetailActivity;
import com.zalnotec.selection.ui.activity.LoginActivity;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.fragment.RequireFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DemandListTest extends ListScreenCase {

    /** The demand list page of MainActivity once it shows n rows. */
    private RecyclerView demandList(MainActivity main, int n) {
        // Switches the main pager to the demand page before its fragment is looked up.
        click(main, R.id.rb_require);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 2 is the demand page; rows then waits until lv_data holds n items and has laid
        // out at least one child.
        return rows(main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView(), R.id.lv_data, n);
    }

    private static String code(RecyclerView rv, int i) {
        // row scrolls row i into view first, so this works for rows below the visible area too.
        return ((TextView) row(rv, i).findViewById(R.id.code)).getText().toString();
    }

    /** Types a quantity into row i's field and leaves it, which commits it. */
    private static void typeQuantity(RecyclerView rv, int i, String quantity) {
        EditText num = row(rv, i).findViewById(R.id.num);
        // Focus comes before the text so that the clearFocus after it is a real loss of focus,
        // which is when the row commits the value.
        num.requestFocus();
        num.setText(quantity);
        num.clearFocus();
    }

    /** Saves a local row the way SelectTypeActivity does when logged out. */
    private static void saveLocal(int productId, String code, int count, long date) {
        RequireLocal local = new RequireLocal();
        local.setProductId(productId);
        local.setProductCode(code);
        local.setProductName("P" + productId);
        local.setProductImgUrl(code + ".png");
        // The date is kept as the decimal text of the number, so 1000 is stored as "1000"; the
        // ordering test relies on equal numbers giving equal dates.
        local.setCreateDate(String.valueOf(date));
        local.setCount(count);
        local.save();
    }

    @Test
    public void serverListQuantitiesChangedAndSubmittedAsEnquiry() {
        // Logged in before launch, so the page lists the server's demands instead of local rows.
        login();
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = demandList(main, 2);
        // The select-all label reads selected/total, so 0 of 2 before any tick.
        assertTrue(textOf(main).contains("全选(0/2)"));
        assertEquals("4V310-08-DC24-L03", code(rv, 0));
        row(rv, 0).findViewById(R.id.plus).performClick();
        // One press of plus must bring the stored count for this code to 6.
        waitUntil("count 6", () -> count("4V310-08-DC24-L03") == 6);
        // The field is checked apart from the stored count, since both must show 6.
        waitUntil("row shows 6", () -> ((TextView) row(rv, 0).findViewById(R.id.num)).getText().toString().equals("6"));
        row(rv, 1).findViewById(R.id.mimus).performClick();
        waitUntil("count 1", () -> count("SC40x150-S") == 1);
        // A typed quantity replaces the count; it does not add to it, so 6 becomes 12.
        typeQuantity(rv, 0, "12");
        waitUntil("count 12", () -> count("4V310-08-DC24-L03") == 12);
        // Another row's typed quantity is compared with that row's own count.
        typeQuantity(rv, 1, "12");
        waitUntil("second row 12", () -> count("SC40x150-S") == 12);

        // Ticking select-all marks both rows, which the label then shows as 2/2.
        click(main, R.id.cb_select);
        assertTrue(textOf(main).contains("全选(2/2)"));
        click(main, R.id.bt_submit);
        confirm();
        // Submitting is asynchronous, so the test polls for the next started activity before
        // following it.
        waitUntil("enquiry opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        EnquiryDetailActivity detail = follow(main, EnquiryDetailActivity.class);
        waitUntil("new enquiry shown", () -> textOf(detail).contains("待报价"));
        // The new enquiry waits for a quote (status 1) and carries one line per submitted row.
        assertEquals(1, item("inquiries", "Id", 8).get("Status").getAsInt());
        assertEquals(2, item("inquiries", "Id", 8).getAsJsonArray("Lines").size());
        // Submitted demands are removed from the server list for this user.
        assertNull(item("demands", "UserCode", "U10001"));
    }

    @Test
    public void submitAsksForLoginThenForCompanyAndName() throws Exception {
        // Logged out, so the demand is saved only on the device.
        saveLocal(1, "SC40x150-S", 1, 1000);
        MainActivity main = launch(MainActivity.class);
        demandList(main, 1);
        click(main, R.id.cb_select);
        click(main, R.id.bt_submit);
        confirm();
        // Submitting while logged out starts LoginActivity and creates nothing.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login();
        // Clearing Company on the server leaves the profile incomplete for the next submit.
        ApiClient.getApi().updateUserInfo(new JSONObject().put("Company", "")).toBlocking().first();
        // Two rows, not three: the uploaded local code matches an existing server row, whose count
        // the upload adds to.
        demandList(main, 2);
        click(main, R.id.cb_select);
        click(main, R.id.bt_submit);
        confirm();
        // The polling waits until the newest dialog's positive button carries the profile label,
        // so the refusal has replaced the confirmation.
        waitUntil("refusal", () -> "资料完善".equals(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString()));
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refusal).getMessage().toString().contains("资料完善"));
        assertNull(item("inquiries", "Id", 8));
        // Pressing the refusal's button opens AccountActivity.
        confirm();
        follow(main, AccountActivity.class);
    }

    @Test
    public void localRowsSavedAtEqualTimesListedNewestFirst() {
        for (int i = 0; i < 32; i++) {
            // Dates are 1000 + i % 3, so only 1000, 1001 and 1002 occur; 1002 is held by i = 2, 5,
            // ..., 29.
            saveLocal(1, "SC40x" + (25 + 5 * i), 1, 1000 + i % 3);
        }
        MainActivity main = launch(MainActivity.class);
        // Newest first puts a 1002 row on top, and it is i = 2 (25 + 5 * 2 = 35), the first of
        // those saved, so rows with equal dates keep their save order.
        assertEquals("SC40x35", code(demandList(main, 32), 0));
    }

    @Test
    public void localRowsDeletedByCodeThenUploadedAfterLogin() throws Exception {
        // Dates 1000, 2000 and 3000 make CQ232x50-S the newest and so row 0.
        saveLocal(1, "SC40x150-S", 2, 1000);
        saveLocal(2, "SU63x300", 1, 2000);
        saveLocal(16, "CQ232x50-S", 1, 3000);
        MainActivity main = launch(MainActivity.class);
        RecyclerView rv = demandList(main, 3);
        assertTrue(textOf(main).contains("全选(0/3)"));
        assertEquals("CQ232x50-S", code(rv, 0));
        row(rv, 0).findViewById(R.id.plus).performClick();
        idle();
        // Logged out, plus updates the local record: 1 becomes 2.
        assertEquals(2, RequireLocal.listByField("ProductCode = ?", "CQ232x50-S").get(0).getCount());
        // A typed quantity stays in its row, so + counts on from it.
        typeQuantity(rv, 0, "6");
        idle();
        row(rv, 0).findViewById(R.id.plus).performClick();
        idle();
        // Typed 6, then plus: 7 in the local record.
        assertEquals(7, RequireLocal.listByField("ProductCode = ?", "CQ232x50-S").get(0).getCount());
        // Row 1 is SU63x300, the middle date, ticked alone before the delete.
        row(rv, 1).findViewById(R.id.cb).performClick();
        click(main, R.id.bt_delete);
        confirm();
        demandList(main, 2);
        // The delete removes the local record found by its product code.
        assertEquals(0, RequireLocal.listByField("ProductCode = ?", "SU63x300").size());

        login();
        // Before the server's list arrives, a selection counts against the rows shown.
        row(rv, 0).findViewById(R.id.cb).performClick();
        assertTrue(textOf(main).contains("全选(1/2)"));
        // After login the local rows are uploaded and removed from the device.
        waitUntil("local rows uploaded", () -> RequireLocal.listAll().isEmpty());
        // 4 is the local 2 added to the server's 2 for the same code; a single minus in the first
        // test leaves that server count at 1.
        assertEquals(4, count("SC40x150-S"));
        // The server had no CQ232x50-S, so the local 7 is taken as it is.
        assertEquals(7, count("CQ232x50-S"));
        assertNotNull(item("demands", "ProductCode", "4V310-08-DC24-L03"));
        demandList(main, 3);

        // 30 more rows: a delete after a load-more pages on from page 1.
        JSONArray more = new JSONArray();
        // Strokes 25 to 170 in steps of 5 give 30 new codes, 33 rows in all.
        for (int stroke = 25; stroke < 175; stroke += 5) {
            more.put(new JSONObject().put("ProductId", 1).put("ProductCode", "SC40x" + stroke).put("Count", 1));
        }
        assertTrue(ApiClient.getApi().addDemandDetails(more).toBlocking().first().isSuccess());
        ((RequireFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":2")).onRefresh();
        // A page holds 30 rows, so the first page shows 30 of the 33.
        RecyclerView serverRows = demandList(main, 30);
        // Scrolling to the last row of the page asks for the next page.
        row(serverRows, 29);
        waitUntil("page 2", () -> serverRows.getAdapter().getItemCount() == 33);
        // Deleting one of 33 leaves 32 for the helper to page through again from page 1.
        removeFirstAndPageOn(main, serverRows, R.id.bt_delete, 32);
    }
}
