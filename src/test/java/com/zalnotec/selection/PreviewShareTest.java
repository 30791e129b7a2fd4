/*
 * Robolectric tests for the product screen's 3D preview, PDF preview, email sharing and sent-email
 * list, run against the test server. Most tests open a screen through the AppCase helpers, wait
 * with waitUntil for work that finishes later, and then move on to the activity the previous
 * screen started. Results are checked in three ways: text and views on screen, toasts and dialogs,
 * and the server's state JSON, where counters and stored emails show what the app sent. The
 * expected values come from the server's seed data: product "1", model SC40x150-S and email 1.
 */
package com.zalnotec.selection;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalnotec.selection.ui.activity.EmailActivity;
import com.zalnotec.selection.ui.activity.EmailShareActivity;
import com.zalnotec.selection.ui.activity.HistoryReceiverActivity;
import com.zalnotec.selection.ui.activity.LoginActivity;
import com.zalnotec.selection.ui.activity.PdfViewActivity;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.activity.XWalkActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10, 11, 23 and 24: 3D preview, PDF preview, email share and the sent emails. */
public class PreviewShareTest extends AppCase {

    /**
     * Follows productCounters, then the product, then the counter name in the server's state JSON
     * and returns that value as an int; a missing product or counter makes Gson return null, so
     * the chained call throws instead of returning 0.
     */
    private int counter(String product, String name) {
        return JsonParser.parseString(server.stateJson()).getAsJsonObject()
                .getAsJsonObject("productCounters").getAsJsonObject(product).get(name).getAsInt();
    }

    /**
     * peekNextStartedActivity only looks at the queued intent and leaves it there, so
     * getNextStartedActivity or follow can still take it after the wait.
     */
    private void waitForStart(Activity from) {
        waitUntil("a screen started", () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** The 3D screen as the product screen opens it for a complete model code. */
    private XWalkActivity preview3d() {
        // Product "1" with the full model code, so the screen can build a complete model.
        SelectTypeActivity a = ConfigureTest.open(this, "1", "SC40x150-S");
        // The 3D button is pressed only after the add-to-requirements button becomes clickable,
        // since the screen finishes loading asynchronously.
        waitUntil("finished", () -> a.findViewById(R.id.bt_add_to_require).isClickable());
        click(a, R.id.bt_3d_preview);
        waitForStart(a);
        return follow(a, XWalkActivity.class);
    }

    @Test
    public void preview3dShowsTheModelPageAndSharingNeedsLogin() {
        XWalkActivity x = preview3d();
        assertTrue(textOf(x).contains("3D预览"));
        String url = shadowOf((WebView) x.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is checked by its end only, so the server's host and port do not matter; the
        // model code is in the pn parameter.
        assertTrue(url, url.endsWith("/3d/view?prdId=1&pn=SC40x150-S"));
        // The exact 1 means this preview is the only 3D view counted in this test's server state.
        assertEquals(1, counter("1", "ThreeDownCount"));
        click(x, R.id.right);
        assertEquals("请先登录！", lastToast());
        // Without a login, the share button shows the toast and starts LoginActivity instead of
        // the share screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(x).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pdfPreviewDownloadsAndShowsThePdf() {
        // A file name with a space in it.
        server.setPdfPath("/pdf/SC catalog.pdf");
        // A null model code still lets the PDF preview run; only the product id matters for it.
        SelectTypeActivity a = ConfigureTest.open(this, "1", null);
        // The counter is read before the click, so the check below holds whatever the seed value
        // is.
        int views = counter("1", "PdfViewCount");
        click(a, R.id.bt_pdf_preview);
        // The storage permission is asked for; the user allows it.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // An interrupted request answers with no results; nothing happens.
        a.onRequestPermissionsResult(3, new String[0], new int[0]);
        // The permission is granted in the shadow application before the result is delivered, so
        // any permission check the activity makes afterwards also sees it as granted.
        shadowOf(a.getApplication()).grantPermissions(asked);
        a.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        PdfViewActivity pdf = follow(a, PdfViewActivity.class);
        FrameLayout content = pdf.findViewById(R.id.lay_content);
        waitUntil("pdf shown", () -> pdf.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The pager is taken as the last child of lay_content, the view added once the PDF has
        // loaded; its adapter needs at least one page.
        ViewPager pages = (ViewPager) content.getChildAt(content.getChildCount() - 1);
        assertTrue(pages.getAdapter().getCount() > 0);
        assertEquals(views + 1, counter("1", "PdfViewCount"));
    }

    @Test
    public void pdfPreviewSaysSoWhenThePdfCannotBeShown() {
        // No file at the URL, then a file that is no PDF.
        for (String path : new String[]{"/files/SC-catalog.pdf", "/img/spec/SC.png"}) {
            server.setPdfPath(path);
            // Resetting clears the toast left by the previous path, so waitForToast can only match
            // the toast for the current path.
            ShadowToast.reset();
            PdfViewActivity pdf = launch(PdfViewActivity.class, new Intent().putExtra("ProductId", "1"));
            waitForToast("下载失败!");
            // The progress view is hidden on failure as well as on success.
            assertEquals(View.GONE, pdf.findViewById(R.id.progress).getVisibility());
        }
    }

    @Test
    public void emailShareFillsTheTemplateRefusesNoReceiverAndSends() {
        login();
        XWalkActivity x = preview3d();
        click(x, R.id.right);
        EmailShareActivity share = follow(x, EmailShareActivity.class);
        // Waits until the server's email template, which names the sender, has been filled in.
        waitUntil("template", () -> textOf(share).contains("我是张工"));
        String shown = textOf(share);
        assertTrue(shown, shown.contains("SC40x150-S(SC系列标准气缸)") && shown.contains("SC40x150-S.zip")
                && shown.contains("产品 SC系列标准气缸（型号 SC40x150-S）") && shown.contains("13800000000"));
        click(share, R.id.right);
        assertEquals("请输入收件人！", lastToast());
        click(share, R.id.chose_form);
        // Picks the third entry of the format list; the screen then shows IGES as the format.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(textOf(share).contains("IGES"));
        type(share, R.id.receiver, "buyer@partner.example");
        click(share, R.id.right);
        // Success is a dialog, not a toast, so the wait reads the text of the latest dialog's
        // window.
        waitUntil("sent", () -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("邮件发送申请已提交!"));
        // The seed holds email 1; the one just sent is 2.
        JsonObject sent = item("emails", "Id", 2);
        assertEquals("IGES", sent.get("FileType").getAsString());
        assertEquals("buyer@partner.example", sent.getAsJsonArray("EMails").get(0).getAsString());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        EmailActivity sentList = follow(share, EmailActivity.class);
        waitUntil("the new email listed", () -> textOf(sentList).contains("型号: SC40x150-S  格式: IGES"));
        // A second share takes its receiver from the history of receivers.
        click(x, R.id.right);
        EmailShareActivity again = follow(x, EmailShareActivity.class);
        click(again, R.id.history_receiver);
        HistoryReceiverActivity history = follow(again, HistoryReceiverActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv_data);
        assertTrue(textOf(rows).contains("buyer@partner.example"));
        // Clicking the first row picks that receiver and finishes the history screen with a
        // result.
        rows.getChildAt(0).performClick();
        assertTrue(history.isFinishing());
        // Robolectric does not pass the result back on its own, so the history screen's result
        // code and intent are delivered to the second share screen by hand.
        shadowOf(again).receiveResult(new Intent(again, HistoryReceiverActivity.class),
                shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        assertEquals("buyer@partner.example", textOf(again.findViewById(R.id.receiver)).trim());
    }

    @Test
    public void sentEmailsListTheUsersEmailsWithTheirState() {
        login();
        EmailActivity emails = launch(EmailActivity.class);
        waitUntil("rows", () -> textOf(emails).contains("SC系列标准气缸 三维模型"));
        String shown = textOf(emails);
        // These values all come from the seeded email 1, which uses the STP format.
        assertTrue(shown, shown.contains("收件人: buyer@partner.example") && shown.contains("型号: SC40x150-S  格式: STP")
                && shown.contains("2024-05-06 09:30") && shown.contains("已发送"));
    }
}
