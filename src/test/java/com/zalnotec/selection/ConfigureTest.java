/*
 * Robolectric tests of SelectTypeActivity. There, the left list (lv_first) picks a parameter, the
 * right list (lv_second) offers its options or a typed range field, and the header (rv_header)
 * builds the model code from the parts chosen. The helpers tap rows, type values, and then wait
 * until the header shows the expected code, because each choice is resolved asynchronously.
 * "Finished" means the add-to-demand-list button is clickable. The tests cover a full
 * configuration, codes passed in by the caller, range checks, adding to the demand list on the
 * server or locally, collecting, the image pages, and fragment views being recreated.
 */
package com.zalnotec.selection;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.melnykov.fab.FloatingActionButton;
import com.zalnotec.selection.bean.RequireLocal;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.activity.ShowImageActivity;
import com.zalnotec.selection.ui.fragment.ImageFragment;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7-9: configuring a product's model code, adding it to the demand list, collecting it. On a
 * common phone screen, so that every parameter row of the left column is on screen.
 */
@Config(qualifiers = "w360dp-h640dp")
public class ConfigureTest extends AppCase {

    /** Opens a product as the product list (id only) or the demand list (id and code) does. */
    static SelectTypeActivity open(AppCase t, String id, String code) {
        // ProductId is passed as a string extra; ProductCode is added only when given, so without
        // it the screen starts with no parameters chosen.
        Intent intent = new Intent().putExtra("ProductId", id);
        if (code != null) {
            intent.putExtra("ProductCode", code);
        }
        SelectTypeActivity a = t.launch(SelectTypeActivity.class, intent);
        // Ready once the product name has more than one character and the header has at least one
        // part, meaning both the detail and the model code have loaded.
        t.waitUntil("detail and model code", () -> textOf(a.findViewById(R.id.product_name)).length() > 1
                && ((RecyclerView) a.findViewById(R.id.rv_header)).getAdapter().getItemCount() > 0);
        return a;
    }

    /** The model code as the header shows it, e.g. "SCD40x120-S". */
    static String code(SelectTypeActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_header);
        StringBuilder sb = new StringBuilder();
        // Only child views the header has laid out are read, so any part not laid out would be
        // missing from the returned code.
        for (int i = 0; i < rv.getChildCount(); i++) {
            String part = textOf(rv.getChildAt(i).findViewById(R.id.select_header_item_key_tv)).trim();
            sb.append(part);
        }
        return sb.toString();
    }

    private void tap(SelectTypeActivity a, int list, int position) {
        ListView lv = a.findViewById(list);
        // ListView children are indexed from the first visible row, so subtracting
        // getFirstVisiblePosition maps an adapter position to its child view.
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** Picks an option of the chosen parameter and waits for the header to show the new code. */
    private void choose(SelectTypeActivity a, int position, String expected) {
        tap(a, R.id.lv_second, position);
        waitUntil("code " + expected, () -> code(a).equals(expected));
    }

    /** Types a value into the range field of the chosen parameter and presses enter. */
    private void enter(SelectTypeActivity a, String value) {
        // For a typed parameter, the first child of the option list holds the range field;
        // onEditorAction acts like pressing enter on it.
        EditText field = ((ListView) a.findViewById(R.id.lv_second)).getChildAt(0).findViewById(R.id.spec_param);
        field.setText(value);
        field.onEditorAction(0);
        idle();
    }

    /** Type 双出杆型, bore 40, stroke 120 typed, magnet S: the complete code SCD40x120-S. */
    private void configure(SelectTypeActivity a) {
        // Option 1 of the type parameter gives SCD. Left rows 1, 2 and 3 are bore, stroke and
        // magnet, and each choice is waited for before the next tap.
        choose(a, 1, "SCD");
        tap(a, R.id.lv_first, 1);
        choose(a, 1, "SCD40");
        tap(a, R.id.lv_first, 2);
        enter(a, "120");
        waitUntil("stroke", () -> code(a).equals("SCD40x120"));
        tap(a, R.id.lv_first, 3);
        choose(a, 1, "SCD40x120-S");
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog is showing, so callers' contains checks fail
        // instead of throwing.
        return d != null && d.isShowing() ? textOf(d.getWindow().getDecorView()) : "";
    }

    private static boolean finished(SelectTypeActivity a) {
        return a.findViewById(R.id.bt_add_to_require).isClickable();
    }

    @Test
    public void configureChoosesParametersOneByOneUntilTheCodeIsComplete() {
        SelectTypeActivity a = open(this, "1", null);
        assertTrue(textOf(a).contains("标准气缸，缸径32-100mm"));
        assertFalse(finished(a));
        configure(a);
        assertTrue(finished(a));
        click(a, R.id.bt_add_to_require);
        // The dialog text is the assertion message, so a failure shows what the dialog actually
        // said.
        assertTrue(dialogText(), dialogText().contains("型号[SCD40x120-S]已成功加入清单列表！"));
        // The options of a "K" parameter (排水方式) show their value and text.
        SelectTypeActivity frl = open(this, "39", null);
        tap(frl, R.id.lv_first, 3);
        ListView options = frl.findViewById(R.id.lv_second);
        // Each option row shows its value, a colon and its text on separate lines.
        waitUntil("drain options", () -> textOf(options).contains("A\n:\n自动排水\n"));
        assertTrue(textOf(options).contains("无\n:\n手动排水\n"));
    }

    @Test
    public void specAndDrawingPagesImageZoomAndModelImage() {
        SelectTypeActivity a = open(this, "1", null);
        ViewPager pager = a.findViewById(R.id.viewPager);
        String[] pages = {"/img/spec/SC.png", "/img/size/SC-1.png"};
        int[] tabs = {R.id.rb_spec_table, R.id.rb_dimen_drawing};
        // Tab i opens pager page i + 1, since page 0 is the configuration page. Each image page
        // lists one image, and clicking it starts ShowImageActivity with an ImgUrl ending in that
        // page's path.
        for (int i = 0; i < 2; i++) {
            click(a, tabs[i]);
            assertEquals(i + 1, pager.getCurrentItem());
            ImageFragment page = (ImageFragment) pager.getAdapter().instantiateItem(pager, i + 1);
            assertEquals(1, page.lvData.getAdapter().getCount());
            page.lvData.performItemClick(null, 0, 0);
            Intent shown = shadowOf(a).getNextStartedActivity();
            assertEquals(ShowImageActivity.class.getName(), shown.getComponent().getClassName());
            assertTrue(shown.getStringExtra("ImgUrl").endsWith(pages[i]));
        }
        click(a, R.id.rb_select_type);
        click(a, R.id.product_img);
        assertEquals(View.VISIBLE, a.findViewById(R.id.product_img_zoom).getVisibility());
        // Back first closes the zoomed image and restores the normal one; the activity must not
        // finish.
        a.onBackPressed();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.product_img_zoom).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.product_img).getVisibility());
        assertFalse(a.isFinishing());
        click(a, R.id.model);
        assertTrue(follow(a, ShowImageActivity.class).getIntent().getStringExtra("ImgUrl").endsWith("/img/model/SC.png"));
    }

    @Test
    public void completingTheCodeFinishesAndUnchoosingOrClearingUnfinishes() {
        // A complete code from the caller finishes at once.
        SelectTypeActivity a = open(this, "15", "SDA25x30-S");
        // A complete code from the caller finishes the screen without any taps.
        waitUntil("finished", () -> finished(a));
        assertEquals("SDA25x30-S", code(a));
        // Tapping the chosen magnet again unchooses it: unfinished, adding is refused.
        tap(a, R.id.lv_first, 3);
        choose(a, 1, "SDA25x30");
        assertFalse(finished(a));
        click(a, R.id.bt_add_to_require);
        assertEquals("加入失败,请重试!", lastToast());
        choose(a, 1, "SDA25x30-S");
        assertTrue(finished(a));
        // Clearing keeps only the type part of the code, SDA.
        click(a, R.id.bt_clear);
        waitUntil("cleared", () -> code(a).equals("SDA"));
        assertFalse(finished(a));
        // An unknown code is refused by the server and the screen asks again without it.
        SelectTypeActivity b = open(this, "1", "SC999");
        assertEquals("无法识别的型号: SC999", lastToast());
        // After the toast, the screen reloads with no code and offers the two type options again.
        waitUntil("retried", () -> ((ListView) b.findViewById(R.id.lv_second)).getCount() == 2);
        assertFalse(finished(b));
    }

    @Test
    public void typedStrokeMustLieInTheWholeRangeAndBeAMultipleOfThePrecision() {
        SelectTypeActivity a = open(this, "1", null);
        choose(a, 0, "SC");
        tap(a, R.id.lv_first, 2);
        // The whole range is 25 to 500 in steps of 5 mm.
        assertTrue(textOf(a).contains("[25~500/5mm]"));
        for (String outside : new String[]{"20", "505"}) {
            enter(a, outside);
            assertEquals("不在25-500范围内", lastToast());
        }
        // 122 lies inside the range but is not a multiple of 5.
        enter(a, "122");
        assertEquals("请输入5.0的倍数", lastToast());
        // An eleven-digit value, larger than an int can hold, gets the wrong-value message.
        enter(a, "12345678901");
        assertEquals("请输入正确的数值", lastToast());
        // After the pending work runs, no rejected value has reached the code.
        settle();
        assertEquals("SC", code(a));
        // 30 lies below the second range's lower bound (300) but inside the whole range.
        enter(a, "30");
        // The stroke joins the code as "x30", with no bore chosen.
        waitUntil("stroke 30", () -> code(a).equals("SCx30"));
    }

    @Test
    public void addToDemandListLoggedInGoesToTheServer() {
        login();
        SelectTypeActivity a = open(this, "1", null);
        configure(a);
        click(a, R.id.bt_add_to_require);
        waitUntil("added", () -> dialogText().contains("型号[SCD40x120-S]已成功加入清单列表！"));
        // On the server the new demand row has Count 1.
        assertEquals(1, item("demands", "ProductCode", "SCD40x120-S").get("Count").getAsInt());
    }

    @Test
    public void addToDemandListLoggedOutKeepsOneLocalRowAndBumpsItsCount() {
        // Logged out, the add is stored in the local RequireLocal table; the second add of the
        // same code raises its Count to 2 instead of inserting a second row.
        SelectTypeActivity a = open(this, "1", null);
        configure(a);
        click(a, R.id.bt_add_to_require);
        assertTrue(dialogText().contains("型号[SCD40x120-S]已成功加入清单列表！"));
        ShadowDialog.getLatestDialog().dismiss();
        click(a, R.id.bt_add_to_require);
        List<RequireLocal> rows = new Select().from(RequireLocal.class).execute();
        assertEquals(1, rows.size());
        assertEquals("SCD40x120-S", rows.get(0).getProductCode());
        assertEquals(1, (int) rows.get(0).getProductId());
        assertEquals(2, rows.get(0).getCount());
    }

    @Test
    public void collectShowsTheCollectedStateAndTogglesIt() {
        login();
        SelectTypeActivity a = open(this, "15", "SDA25x30-S");
        FloatingActionButton fab = a.findViewById(R.id.fab);
        // The collect drawable marks a collected code and collect_s an uncollected one. The first
        // click removes the code from the server's collections, and the second adds it back with
        // ProductId 15.
        waitUntil("collected icon", () -> fab.isVisible() && icon(fab) == R.drawable.collect);
        fab.performClick();
        waitForToast("取消收藏成功");
        assertEquals(R.drawable.collect_s, icon(fab));
        assertNull(item("collections", "ProductCode", "SDA25x30-S"));
        idle();
        fab.performClick();
        // The success message has a space before the code.
        waitUntil("collected", () -> dialogText().contains("型号[ SDA25x30-S]已成功加入收藏夹！"));
        assertEquals(R.drawable.collect, icon(fab));
        assertEquals(15, item("collections", "ProductCode", "SDA25x30-S").get("ProductId").getAsInt());
        // CQ2's price is not displayed; its complete code is collected all the same.
        SelectTypeActivity b = open(this, "16", "CQ225x30-S");
        FloatingActionButton fab2 = b.findViewById(R.id.fab);
        waitUntil("collect icon", () -> fab2.isVisible());
        fab2.performClick();
        waitUntil("collected CQ2", () -> dialogText().contains("型号[ CQ225x30-S]已成功加入收藏夹！"));
    }

    @Test
    public void pagesKeepWorkingWhenTheirViewsAreRecreated() {
        SelectTypeActivity a = open(this, "1", null);
        ViewPager pager = a.findViewById(R.id.viewPager);
        FragmentManager fm = a.getSupportFragmentManager();
        // As a pager does with a page it leaves and comes back to: the view goes, the fragment stays.
        for (int i = 0; i < 3; i++) {
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            fm.beginTransaction().detach(page).commitNow();
            fm.beginTransaction().attach(page).commitNow();
        }
        waitUntil("types", () -> ((ListView) a.findViewById(R.id.lv_second)).getCount() == 2);
        choose(a, 0, "SC");
        ImageFragment spec = (ImageFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(1, spec.lvData.getAdapter().getCount());
    }

    /**
     * Identifies the icon by the drawable resource it was created from.
     */
    private static int icon(FloatingActionButton fab) {
        return shadowOf(fab.getDrawable()).getCreatedFromResId();
    }
}
