/*
 * Checks the enquiry list, the enquiry detail screen and the evaluation screen against the
 * server's "inquiries" collection. openFromHome logs in, waits for the home badge counting quoted
 * enquiries, and opens the list, whose four tabs sort enquiries by status; tab finds a tab's
 * fragment by its pager tag and waits for its row count. The tests cover the label and buttons
 * each status shows, agreeing to a quote, asking again (which copies an enquiry as new id 8), the
 * detail screen's totals and its reload when shown again, the order of list pages when a refresh
 * and a load-more overlap, and the fields an evaluation sends. detail opens a given enquiry by id
 * and waits until its number is filled in.
 */
package com.zalnotec.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.ui.activity.EnquiryActivity;
import com.zalnotec.selection.ui.activity.EnquiryDetailActivity;
import com.zalnotec.selection.ui.activity.EvaluateActivity;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.fragment.EnquiryFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnquiryTest extends ListScreenCase {

    /** The list of one tab (0..3) once it shows n rows. */
    private RecyclerView tab(EnquiryActivity a, int tab, int n) {
        // FragmentPagerAdapter tags tab fragments "android:switcher:<pager id>:<position>", with
        // positions 0 to 3 for the four status tabs.
        return rows(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView(), R.id.rv_data, n);
    }

    private EnquiryActivity openFromHome() {
        login();
        MainActivity main = launch(MainActivity.class);
        // The badge is read from the parent's combined text, so it must equal "2" and a line
        // break, the number of quoted enquiries.
        waitUntil("quoted-count badge", () -> textOf((View) main.findViewById(R.id.home_my_order).getParent()).equals("2\n"));
        click(main, R.id.home_my_order);
        return follow(main, EnquiryActivity.class);
    }

    private static String shown(View row, int id) {
        View v = row.findViewById(id);
        // Hidden views give null, so an assertion can check visibility and text at once.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /** Shows a screen again, as on a return to it. */
    private static void reshow(Activity a) {
        // Pausing, then resuming, runs the screen's onResume as a return would; the detail tests
        // rely on the data being reloaded there.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    private EnquiryDetailActivity detail(int id) {
        EnquiryDetailActivity d = launch(EnquiryDetailActivity.class, new Intent().putExtra("id", id));
        // An empty number field means the enquiry has not loaded yet.
        waitUntil("detail " + id, () -> !((TextView) d.findViewById(R.id.no)).getText().toString().isEmpty());
        return d;
    }

    @Test
    public void enquiriesListedInFourTabsByStatusDeletedAndOpened() {
        EnquiryActivity a = openFromHome();
        // The quoted count is handed to the list as a string extra.
        assertEquals("2", a.getIntent().getStringExtra("quotedNum"));
        String shown = textOf(a);
        for (int s : new int[]{R.string.enquiry_wait, R.string.enquiry_already, R.string.enquiry_prepare, R.string.enquiry_failure}) {
            assertTrue(shown.contains(a.getString(s)));
        }
        // The quoted tab's title is followed on its own line by its count, 2.
        assertTrue(shown.contains(a.getString(R.string.enquiry_already) + "\n2\n"));
        // Each tab's row count is awaited before a row is read: 1, 2, 3 and 1 rows.
        assertEquals("单号:XJ202405080001", shown(row(tab(a, 0, 1), 0), R.id.order_id));
        assertEquals("单号:XJ202404280002", shown(row(tab(a, 1, 2), 1), R.id.order_id));
        assertEquals("单号:XJ202402200001", shown(row(tab(a, 2, 3), 2), R.id.order_id));
        assertEquals("单号:XJ202401050002", shown(row(tab(a, 3, 1), 0), R.id.order_id));

        // Tapping a quoted row opens the detail screen with the enquiry's id, 2.
        row(tab(a, 1, 2), 0).findViewById(R.id.callOnClick).performClick();
        assertEquals(2, shadowOf(a).peekNextStartedActivity().getIntExtra("id", 0));
        EnquiryDetailActivity d = follow(a, EnquiryDetailActivity.class);
        waitUntil("detail", () -> textOf(d).contains("XJ202405020001"));

        // Enquiry 7 is the only row in the failed tab.
        row(tab(a, 3, 1), 0).findViewById(R.id.delete).performClick();
        confirm();
        waitUntil("deleted", () -> item("inquiries", "Id", 7) == null);
        RecyclerView failed = tab(a, 3, 1);
        // The emptied tab still holds one entry, the empty view, which is why the tab is awaited
        // with one row.
        waitUntil("empty tab", () -> textOf(row(failed, 0)).contains("暂无询价记录"));
    }

    @Test
    public void statusShowsItsLabelAndActions() {
        EnquiryActivity a = openFromHome();
        View wait = row(tab(a, 0, 1), 0);
        assertEquals(a.getString(R.string.enquiry_wait), shown(wait, R.id.order_status));
        // A waiting enquiry has no amount and no evaluate button.
        assertNull(shown(wait, R.id.money));
        assertNull(shown(wait, R.id.remark));
        wait.findViewById(R.id.redo_re_enquiry).performClick();
        // On a waiting row the same button sends a reminder.
        assertTrue(lastToast().contains("已提醒"));

        View quoted = row(tab(a, 1, 2), 0);
        assertEquals(a.getString(R.string.enquiry_already), shown(quoted, R.id.order_status));
        assertEquals("总金额:￥1003.00", shown(quoted, R.id.money));
        // On a quoted row that button is relabelled for preparing the contract.
        assertEquals("请备合同", shown(quoted, R.id.redo_re_enquiry));
        assertNull(shown(quoted, R.id.remark));

        RecyclerView done = tab(a, 2, 3);
        // The three done rows: preparing with evaluate, completed and already evaluated, completed
        // and not yet evaluated.
        String[][] expected = {{a.getString(R.string.enquiry_prepare), "评价"}, {"已完成", null}, {"已完成", "评价"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], shown(row(done, i), R.id.order_status));
            assertEquals(expected[i][1], shown(row(done, i), R.id.remark));
            assertEquals("再次询价", shown(row(done, i), R.id.redo_re_enquiry));
        }
        row(done, 2).findViewById(R.id.remark).performClick();
        // Evaluate hands the enquiry id over as a string, "6".
        assertEquals("6", follow(a, EvaluateActivity.class).getIntent().getStringExtra("Id"));

        View failed = row(tab(a, 3, 1), 0);
        assertEquals(a.getString(R.string.enquiry_failure), shown(failed, R.id.order_status));
        // For a failed enquiry the amount field shows the reason instead.
        assertEquals("失效原因:报价已过有效期", shown(failed, R.id.money));
        assertEquals("再次询价", shown(failed, R.id.redo_re_enquiry));
        assertNull(shown(failed, R.id.remark));
    }

    @Test
    public void agreeMovesQuotedToContractAndAskAgainCopiesIntoWaiting() {
        EnquiryActivity a = openFromHome();
        // Agreeing to quoted enquiry 2 sets its status to 4 and switches the pager to the contract
        // tab.
        row(tab(a, 1, 2), 0).findViewById(R.id.redo_re_enquiry).performClick();
        confirm();
        waitUntil("agreed", () -> item("inquiries", "Id", 2).get("Status").getAsInt() == 4);
        waitUntil("contract tab shown", () -> a.findViewById(R.id.viewpager) != null
                && ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem() == 2);
        // The contract tab grows from 3 to 4 rows, with the agreed enquiry first.
        assertEquals("单号:XJ202405020001", shown(row(tab(a, 2, 4), 0), R.id.order_id));
        assertEquals(a.getString(R.string.enquiry_prepare), shown(row(tab(a, 2, 4), 0), R.id.order_status));

        // Asking again on failed enquiry 7 copies it as enquiry 8 with status 1 and the same
        // lines.
        row(tab(a, 3, 1), 0).findViewById(R.id.redo_re_enquiry).performClick();
        confirm();
        waitUntil("copy made", () -> item("inquiries", "Id", 8) != null);
        JsonObject copy = item("inquiries", "Id", 8);
        assertEquals(1, copy.get("Status").getAsInt());
        assertEquals("ADVU40x80", copy.getAsJsonArray("Lines").get(0).getAsJsonObject().get("ProductCode").getAsString());
        waitUntil("offer to open it", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("新询价单生成成功"));
        confirm();
        // Confirming the offer opens the copy; the original is then left with status 16.
        assertEquals(8, follow(a, EnquiryDetailActivity.class).getIntent().getIntExtra("id", 0));
        assertEquals(16, item("inquiries", "Id", 7).get("Status").getAsInt());
    }

    @Test
    public void detailShowsTotalsAndAgreesAsksAgainEvaluatesAndOpensProduct() {
        login();
        EnquiryDetailActivity d = detail(2);
        String shown = textOf(d);
        // The totals add up: 973.0 in goods plus 30.0 freight is 1003.0.
        for (String s : new String[]{"单号 : XJ202405020001", "已报价", "业务专员 : 李经理", "税率 : 13.0%", "合计 : ¥973.0",
                "运费 : ¥30.0", "总额 : ¥1003.0", "SU63x300", "486.5"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // On a quoted enquiry this button agrees to the quote, which takes it to status 4.
        click(d, R.id.bt_remind);
        confirm();
        waitForToast("已成功准备合同");
        waitUntil("contract", () -> ((TextView) d.findViewById(R.id.status)).getText().toString().equals("备合同"));
        assertEquals(4, item("inquiries", "Id", 2).get("Status").getAsInt());
        assertEquals(View.VISIBLE, d.findViewById(R.id.bt_evaluate).getVisibility());
        // Once agreed, evaluation is offered and the same button becomes ask again.
        assertEquals("再次询价", ((TextView) d.findViewById(R.id.bt_remind)).getText().toString());

        click(d, R.id.bt_evaluate);
        assertEquals("2", follow(d, EvaluateActivity.class).getIntent().getStringExtra("Id"));
        // Tapping a line opens that product, handing its id and code over as strings.
        shadowOf((android.widget.ListView) d.findViewById(R.id.lv_data)).performItemClick(0);
        Intent product = shadowOf(d).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2", product.getStringExtra("ProductId"));
        assertEquals("SU63x300", product.getStringExtra("ProductCode"));

        // Ask again now copies enquiry 2 as enquiry 8.
        click(d, R.id.bt_remind);
        confirm();
        waitUntil("copy made", () -> item("inquiries", "Id", 8) != null);
        waitUntil("offer to open it", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("新询价单生成成功"));
        confirm();
        // After the offer is confirmed, the screen switches to the copy, which is waiting with no
        // fees.
        waitUntil("copy shown", () -> ((TextView) d.findViewById(R.id.status)).getText().toString().equals("待报价"));
        assertEquals(View.GONE, d.findViewById(R.id.ly_fee).getVisibility());
        // The copy is not up for evaluation, and it is the enquiry the screen shows again.
        assertEquals(View.GONE, d.findViewById(R.id.bt_evaluate).getVisibility());
        reshow(d);
        // After the reload the screen still shows the copy, not enquiry 2.
        settle();
        assertEquals("待报价", ((TextView) d.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void detailByStatusHidesPricesUntilQuotedAndShowsExpiry() {
        login();
        EnquiryDetailActivity wait = detail(1);
        assertEquals("待报价", ((TextView) wait.findViewById(R.id.status)).getText().toString());
        // Before a quote, both the fee block and unit prices are hidden.
        assertEquals(View.GONE, wait.findViewById(R.id.ly_fee).getVisibility());
        assertTrue(!textOf(wait).contains("单价"));
        click(wait, R.id.bt_remind);
        assertTrue(lastToast().contains("已提醒"));

        EnquiryDetailActivity evaluated = detail(5);
        assertTrue(textOf(evaluated).contains("已完成") && textOf(evaluated).contains("总额 : ¥2022.0"));
        // An enquiry already evaluated has no evaluate button.
        assertEquals(View.GONE, evaluated.findViewById(R.id.bt_evaluate).getVisibility());

        EnquiryDetailActivity failed = detail(7);
        String shown = textOf(failed);
        assertTrue(shown, shown.contains("已失效") && shown.contains("失效日期 : 2024-02-05")
                && shown.contains("失效原因 : 报价已过有效期") && shown.contains("总额 : ¥762.0"));

        // Quoted while its screen was open: shown again, the quote appears.
        server.setInquiryStatus(2, 1);
        // The server status is set back to waiting before the screen opens, so it starts without
        // prices.
        EnquiryDetailActivity quoted = detail(2);
        assertEquals(View.GONE, quoted.findViewById(R.id.ly_fee).getVisibility());
        server.setInquiryStatus(2, 2);
        // After the status becomes quoted, showing the screen again reloads it and the quote
        // appears.
        reshow(quoted);
        waitUntil("quoted", () -> textOf(quoted).contains("总额 : ¥1003.0"));
        assertTrue(textOf(quoted).contains("税率 : 13.0%"));
    }

    @Test
    public void pagesPlacedByTheirNumberAndDroppedOnceClosed() throws Exception {
        login();
        for (int i = 0; i < 29; i++) {
            // 29 copies of enquiry 1 plus the original give 30 waiting enquiries, one full page.
            assertTrue(ApiClient.getApi().anewOrder("1").toBlocking().first().isSuccess());
        }
        // Built with a controller so that the screen can later be destroyed while a request is in
        // flight.
        ActivityController<EnquiryActivity> c = Robolectric.buildActivity(EnquiryActivity.class).setup();
        EnquiryFragment waiting = (EnquiryFragment) c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        RecyclerView rv = rows(waiting.getView(), R.id.rv_data, 30);
        settle();
        // A refresh's page 1 answered, then a load-more before it is shown: page 1 still replaces
        // the list, and the empty page 2 ends it.
        waiting.onRefresh();
        // Runs what is pending, then spins until the main looper has new work, meaning the
        // refresh's answer is queued but not yet run.
        idle();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        waiting.onLoadMoreRequested();
        // 31 entries are 30 rows plus the end-of-list entry from the empty page 2.
        waitUntil("30 rows and the end", () -> rv.getAdapter().getItemCount() == 31);
        // A page answered after the screen closed is dropped.
        waiting.onLoadMoreRequested();
        c.pause().stop().destroy();
        // settle runs the late answer after destroy; the test passes only if nothing fails.
        settle();
    }

    @Test
    public void evaluateSendsStarsServicesAndComment() {
        login();
        EvaluateActivity e = launch(EvaluateActivity.class, new Intent().putExtra("Id", "6"));
        // Three stars show "3分" with its matching description.
        click(e, R.id.star_iv_3);
        assertTrue(textOf(e).contains("3分\n还不错"));
        click(e, R.id.ServiceEvaluate_1);
        // The first and third services are sent as zero-based indices, [0,2].
        click(e, R.id.ServiceEvaluate_3);
        type(e, R.id.EvaluateContext_et, "交货准时");
        click(e, R.id.remark_view_ensure);
        waitForToast("评价成功");
        // A successful evaluation closes the screen and marks the enquiry evaluated.
        assertTrue(e.isFinishing());
        JsonObject q = item("inquiries", "Id", 6);
        assertTrue(q.get("IsEvaluate").getAsBoolean());
        JsonObject c = q.getAsJsonObject("Comment");
        assertEquals(3, c.get("StarLevel").getAsInt());
        assertEquals("[0,2]", c.get("ServiceEvaluate").getAsString());
        assertEquals("交货准时", c.get("EvaluateContext").getAsString());
    }
}
