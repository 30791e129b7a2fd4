/*
 * Checks the home page's banner and category list, its refresh, and the jump to the product page
 * filtered by a category, plus a home refresh whose answer arrives after the screen has closed. It
 * also checks scanning: scan taps the scan button, checks that the zxing scan intent was started,
 * and returns that intent's result, the text or a cancel. Only a product detail URL followed by an
 * id opens SelectTypeActivity with that id; other text shows a toast, and a cancel does nothing.
 * fragment finds a fragment of the main screen by its class.
 */
package com.zalnotec.selection;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.SearchActivity;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.fragment.HomeFragment;
import com.zalnotec.selection.ui.fragment.ProductFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home page and scanning a product code (jobs 2, 3). */
public class HomeTest extends AppCase {
    /**
     * The scan tests append an id to this prefix; only this form opens a product.
     */
    private static final String PRODUCT_URL = "http://www.pneumatic.example/Home/ProductDetail?prdId=";

    @Test
    public void homeShowsBannerAndCategoriesRefreshesAndOpensTheProductPageFiltered() {
        MainActivity main = launch(MainActivity.class);
        HomeFragment home = fragment(main, HomeFragment.class);
        ListView categories = home.getView().findViewById(R.id.lv_imgs);
        ViewGroup banner = home.getView().findViewById(R.id.banner);
        // Three categories; the banner's child 1 holds one indicator per image, three.
        waitUntil("home images", () -> categories.getAdapter().getCount() == 3);
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // The counts are the same after refresh, so a refresh is detected by the banner pager
        // getting a new adapter.
        Object shown = ((ViewPager) banner.getChildAt(0)).getAdapter();
        home.onRefresh();
        waitUntil("refreshed", () -> ((ViewPager) banner.getChildAt(0)).getAdapter() != shown);
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        View product = fragment(main, ProductFragment.class).getView();
        // Unfiltered, the product page lists 32 products.
        waitUntil("product page", () -> textOf(product).contains("共32件设备"));
        // Tapping category 1 moves the pager to the product page and filters it to 6 products.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        waitUntil("category 电磁阀", () -> textOf(product).contains("共6件设备"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) product.findViewById(R.id.dropDownMenu)).getChildAt(0);
        // The first drop-down tab shows the chosen category.
        assertEquals("电磁阀", ((TextView) tabs.getChildAt(0)).getText().toString());
    }

    @Test
    public void homeImagesAnsweredAfterTheScreenClosedAreDropped() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        fragment(main.get(), HomeFragment.class).onRefresh();
        // The screen is destroyed before the refresh is answered; settle runs the late answer, and
        // no toast may follow.
        main.pause().stop().destroy();
        settle();
        assertNull(lastToast());
    }

    @Test
    public void scanningAProductCodeOnHomeOpensTheProduct() {
        MainActivity main = launch(MainActivity.class);
        scan(main, PRODUCT_URL + "5");
        SelectTypeActivity product = follow(main, SelectTypeActivity.class);
        // The id after the query's "=" is passed on as a string.
        assertEquals("5", product.getIntent().getStringExtra("ProductId"));
        waitUntil("product detail", () -> textOf(product).contains("SE系列紧凑型标准气缸"));
    }

    @Test
    public void scanTextOpensOnlyAProductUrlOtherTextToasts() {
        SearchActivity search = launch(SearchActivity.class);
        scan(search, PRODUCT_URL + "7");
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("ProductId"));

        for (String other : new String[]{"http://www.pneumatic.example/Home/Product?prdId=7",
                "http://www.pneumatic.example/Home/ProductDetail", "SC32x50", "/Home/ProductDetail?prdId=7"}) {
            ShadowToast.reset();
            scan(search, other);
            assertNull(other, shadowOf(search).getNextStartedActivity());
            assertEquals(other, "未能识别产品!", lastToast());
        }
        ShadowToast.reset();
        scan(search, null);
        assertNull(shadowOf(search).getNextStartedActivity());
        // A cancelled scan starts nothing and shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Taps the scan button and hands back what zxing returns: the text, or a cancel when null. */
    private void scan(Activity screen, String text) {
        click(screen, R.id.ib_qr_search);
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // Null stands for the user backing out of the scanner.
        if (text == null) {
            shadowOf(screen).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        }
        // Lets the screen handle the result before the caller checks it.
        idle();
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
