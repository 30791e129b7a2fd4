/*
 * Checks the about screen (version, cache size and clearing, the update check, the QR code
 * dialog), the news and company pages the home page opens from assets, and the full-screen model
 * image. The update check compares the server's version with the app's 1.2.9 part by part as
 * numbers, so 1.2.10 counts as newer and 1.1.10 does not. updateDialogTitle notes the newest
 * dialog before tapping, so that it can wait for a different one. The web pages are checked by
 * their loaded asset URL and by opening that asset file.
 */
package com.zalnotec.selection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.ui.activity.AboutActivity;
import com.zalnotec.selection.ui.activity.BrowserActivity;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.activity.ShowImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, the web pages the home page opens, and the full-screen image. */
public class PagesTest extends AppCase {

    @Test
    public void aboutShowsVersionClearsCacheChecksUpdateAndShowsQrCode() throws Exception {
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // A 3 MB file makes the cache size show in MB and makes clearing change it.
            out.write(new byte[3 * 1024 * 1024]);
        }
        MainActivity main = launch(MainActivity.class);
        // Waits for the download image address, since the QR code button is shown only once it is
        // known.
        waitUntil("download image", () -> !AppConfig.getAppdownImage().isEmpty());
        shadowOf(main).clickMenuItem(R.id.menu_about);
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("1.2.9", textOf(about.findViewById(R.id.virsion)).trim());
        TextView cache = about.findViewById(R.id.cache);
        String before = cache.getText().toString();
        assertTrue(before, before.endsWith("MB"));

        // The clear-cache dialog is a support AlertDialog, which is why it is found with
        // ShadowDialog rather than ShadowAlertDialog.
        click(about, R.id.clear_cache);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("清除成功！", lastToast());
        assertFalse(junk.exists());
        assertNotEquals(before, cache.getText().toString());

        // With the server's default version an update is offered.
        assertEquals("有新版本!", updateDialogTitle(about));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        assertEquals(View.VISIBLE, about.findViewById(R.id.qrcode).getVisibility());
        click(about, R.id.qrcode);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        assertTrue(qr.findViewById(R.id.qrcode) instanceof ImageView);
    }

    /** Taps the update check and waits for the dialog it opens. */
    private String updateDialogTitle(AboutActivity about) {
        // Noted before the tap so that a new dialog, not an older one, is awaited.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        click(about, R.id.update);
        waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != shown);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void updateOnlyForNewerServerVersion() {
        AboutActivity about = launch(AboutActivity.class);
        // Older or equal: 1.1.10 loses at its second part (1 < 2), 0.9.99 at its first, and 1.2.9
        // is equal.
        for (String older : new String[]{"1.1.10", "1.2.9", "0.9.99"}) {
            server.setAppVersion(older);
            click(about, R.id.update);
            waitForToast("已经是最新版本!");
            // Clears toasts so that each version waits for its own.
            org.robolectric.shadows.ShadowToast.reset();
        }
        // No update dialog was opened for any of them.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (String newer : new String[]{"1.3.0", "1.2.10", "2.0.0", "1.2.9.1"}) {
            server.setAppVersion(newer);
            assertEquals("有新版本!", updateDialogTitle(about));
        }
    }

    @Test
    public void homeOpensNewsAndCompanyPagesFromAssets() throws Exception {
        MainActivity main = launch(MainActivity.class);
        int[] buttons = {R.id.home_news, R.id.home_company};
        String[][] pages = {{"行业动态", "news.html?FacId=1"}, {"公司简介", "about.html?id=1"}};
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            BrowserActivity browser = follow(main, BrowserActivity.class);
            assertEquals(pages[i][0], textOf(browser.findViewById(R.id.title)).trim());
            String url = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
            assertEquals("file:///android_asset/App/web/" + pages[i][1], url);
            // Strips the asset prefix and the query, e.g. leaving App/web/news.html, the file the
            // page comes from.
            String file = url.substring("file:///android_asset/".length(), url.indexOf('?'));
            try (InputStream in = browser.getAssets().open(file)) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(pages[i][0]));
            }
        }
    }

    @Test
    public void modelImageOpensFullScreen() {
        SelectTypeActivity product = launch(SelectTypeActivity.class, new Intent().putExtra("ProductId", "1"));
        waitUntil("detail", () -> textOf(product).contains("SC系列标准气缸"));
        click(product, R.id.model);
        ShowImageActivity image = follow(product, ShowImageActivity.class);
        // The model image address is built from the local server's port.
        assertEquals("http://127.0.0.1:" + server.port() + "/img/model/SC.png", image.getIntent().getStringExtra("ImgUrl"));
        ImageView view = image.findViewById(R.id.iv_image);
        waitUntil("image", () -> view.getDrawable() != null);
        click(image, R.id.iv_image);
        // Tapping the image closes the screen.
        assertTrue(image.isFinishing());
    }
}
