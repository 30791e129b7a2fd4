/*
 * Covers browsing products on MainActivity's product page, keyword search and the new-products
 * list, against the stub server. Tests drive the real views: drop-down tabs, filter grids, and
 * scrolling RecyclerViews to set off load-more. They then check the 共N件设备 total text, adapter row
 * counts and the intents that tapped rows start. A full page holds 30 rows, so scrolling to row 29
 * asks for page 2. Some helpers reach into the running stub server. captureScreeningRequests reads
 * the server's request log through a replaced System.out, and recommendEveryProduct and
 * flattenCatalogue change its in-memory data by reflection. restoreOut undoes the output and
 * property changes after every test.
 */
package com.zalnotec.selection;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnotec.selection.bean.MProduct;
import com.zalnotec.selection.bean.Search;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.NewProductActivity;
import com.zalnotec.selection.ui.activity.SearchActivity;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.fragment.ProductFragment;
import com.zalnotec.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing, searching and the new-products list (jobs 4, 5, 6). */
public class CatalogueTest extends AppCase {
    /**
     * Footer text shown after the last page; found through textOf once the footer row is bound.
     */
    private static final String NO_MORE = "没有更多数据了";
    /**
     * Keeps the real stdout so it can be restored after captureScreeningRequests replaces it.
     */
    private final PrintStream out = System.out;

    /**
     * Runs after every test, whether or not it captured requests, so later tests print normally
     * and the server log is off.
     */
    @After
    public void restoreOut() {
        System.setOut(out);
        System.clearProperty("stub.verbose");
    }

    @Test
    public void browseProductsByCategorySeriesStyleAndPages() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rb_product);
        View page = productPage(main);
        // The page loads the first category, 32 products, as soon as it opens.
        waitUntil("first category", () -> textOf(page).contains("共32件设备"));
        // The drop-down menu's child 0 is the tab bar. The assertions below show tab 0 is the
        // category and tab 2 the series.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.dropDownMenu)).getChildAt(0);

        // Category entry 1 is 电磁阀, with 6 products. Picking a category sets the series tab back to
        // 全部.
        pick(tabs, 0, 1);
        waitUntil("category 电磁阀", () -> textOf(page).contains("共6件设备"));
        assertEquals("电磁阀", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("全部", ((TextView) tabs.getChildAt(2)).getText().toString());
        // Series entry 2 narrows the 6 to 2.
        pick(tabs, 2, 2);
        waitUntil("series 二位三通电磁阀", () -> textOf(page).contains("共2件设备"));

        RecyclerView rv = page.findViewById(R.id.rv_data);
        // The style button swaps in a grid layout manager; the adapter keeps the same 2 rows.
        page.findViewById(R.id.ib_style).performClick();
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, ((BaseQuickAdapter<?>) rv.getAdapter()).getData().size());

        // Category entry 0 brings back 32 products, of which page 1 holds 30.
        pick(tabs, 0, 0);
        waitUntil("category 气缸", () -> textOf(page).contains("共32件设备"));
        // Row 29 is the last of page 1; showing it fetches page 2, which adds 2 rows for 32.
        showRow(main, rv, 29);
        waitUntil("page 2", () -> ((BaseQuickAdapter<?>) rv.getAdapter()).getData().size() == 32);
        // Row 31 is the 32nd product, and its id is passed to SelectTypeActivity as the string
        // "32".
        tapRow(main, rv, 31);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("32", next.getStringExtra("ProductId"));

        // onRefresh is called directly, as a pull gesture would call it. The refresh replaces the
        // 32 rows with page 1, so the count falls to 30 instead of growing.
        showRow(main, rv, 0);
        ((ProductFragment) productFragment(main)).onRefresh();
        waitUntil("pulled to refresh: page 1 in place of the rows", () -> rowCount(rv) == 30);
        // settle gives any stray reply time to land; the count must still be 30.
        settle();
        assertEquals(30, rowCount(rv));

        // One level: a home category after a load-more shows its own page 1, and the filter tab
        // tells that it has no filters.
        flattenCatalogue();
        // flattenCatalogue changed the server data, so a new MainActivity is launched to load from
        // it.
        MainActivity flat = launch(MainActivity.class);
        View flatPage = productPage(flat);
        RecyclerView flatRows = flatPage.findViewById(R.id.rv_data);
        waitUntil("one level", () -> rowCount(flatRows) == 30);
        showRow(flat, flatRows, 29);
        waitUntil("page 2", () -> rowCount(flatRows) == 32);
        ListView categories = flat.findViewById(R.id.lv_imgs);
        waitUntil("home categories", () -> categories.getAdapter().getCount() == 3);
        // Home category 2 is 气源处理, with 4 products. Its 4 rows replace the 32 already loaded
        // instead of being added to them.
        categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
        waitUntil("category 气源处理", () -> textOf(flatPage).contains("共4件设备"));
        assertEquals(4, rowCount(flatRows));
        ViewGroup flatTabs = (ViewGroup) ((ViewGroup) flatPage.findViewById(R.id.dropDownMenu)).getChildAt(0);
        assertEquals("无筛选", ((TextView) flatTabs.getChildAt(4)).getText().toString());
    }

    /**
     * The filter panel sends the chosen value ids grouped by filter id in a Model JSON. The test
     * reads that JSON from the server log, and params checks that every id is a string. Picking 全部
     * (value 0) empties a group, and reset empties all groups. A later page repeats the same
     * filter.
     */
    @Test
    public void productFilterSendsChosenValueIdsAsStringsAndResetClearsThem() throws Exception {
        // Capture starts before launch so no screening request from this screen is missed.
        List<String> models = captureScreeningRequests();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rb_product);
        View page = productPage(main);
        waitUntil("products", () -> textOf(page).contains("共32件设备"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.dropDownMenu)).getChildAt(0);
        // Tab-bar child 4 opens the filter panel.
        tabs.getChildAt(4).performClick();
        ListView groups = page.findViewById(R.id.lv_condition);

        // 缸径范围 (11): 全部, 1101, 1102, 1103; 安装方式 (12): 全部, 1201, 1214, 1203
        chooseValue(groups, 0, 3);
        page.findViewById(R.id.ok).performClick();
        waitUntil("bore 80-100", () -> textOf(page).contains("共14件设备"));
        assertEquals("[11=[1103]]", params(models));

        tabs.getChildAt(4).performClick();
        // Choices are kept when the panel reopens: bore now sends 1101 with the earlier 1103, plus
        // mount 1214.
        chooseValue(groups, 0, 1);
        chooseValue(groups, 1, 2);
        page.findViewById(R.id.ok).performClick();
        waitUntil("two bores and one mount", () -> textOf(page).contains("共5件设备"));
        assertEquals("[11=[1101, 1103], 12=[1214]]", params(models));

        tabs.getChildAt(4).performClick();
        // Tapping 1103 and then 1101 leaves only 1101 in the bore group, while the mount choice
        // from before is still sent; no product fits both, hence 0.
        chooseValue(groups, 0, 3);
        chooseValue(groups, 0, 1);
        page.findViewById(R.id.ok).performClick();
        waitUntil("bore 12-25 and mount", () -> textOf(page).contains("共0件设备"));
        assertEquals("[11=[1101], 12=[1214]]", params(models));

        tabs.getChildAt(4).performClick();
        // 全部 empties the bore group, which is then left out of Param instead of sent empty; mount
        // 1214 remains.
        chooseValue(groups, 0, 0);
        page.findViewById(R.id.ok).performClick();
        waitUntil("any bore", () -> textOf(page).contains("共5件设备"));
        assertEquals("[12=[1214]]", params(models));

        tabs.getChildAt(4).performClick();
        // Reset then OK sends an empty Param list and brings the full 32 back.
        page.findViewById(R.id.reset).performClick();
        page.findViewById(R.id.ok).performClick();
        waitUntil("reset", () -> textOf(page).contains("共32件设备"));
        assertEquals("[]", params(models));

        // Later pages keep the filter: 32-63mm fits 31 of the 32.
        tabs.getChildAt(4).performClick();
        chooseValue(groups, 0, 2);
        page.findViewById(R.id.ok).performClick();
        waitUntil("bore 32-63", () -> textOf(page).contains("共31件设备"));
        RecyclerView rv = page.findViewById(R.id.rv_data);
        // The page 2 request carries the same Model, so only 1 row is added: 30 + 1 = 31.
        showRow(main, rv, 29);
        waitUntil("page 2", () -> rowCount(rv) > 30);
        assertEquals("[11=[1102]]", params(models));
        assertEquals(31, rowCount(rv));
    }

    /**
     * Detaching and attaching the fragment rebuilds its view. The rebuilt page must start again at
     * page 1 (30 rows, not 32), with the same 5 tab-bar children. The home category list must
     * still jump into the rebuilt page.
     */
    @Test
    public void productPageRebuiltForTheSameFragmentShowsPageOneThreeTabsAndTakesHomeJumps() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rb_product);
        Fragment fragment = productFragment(main);
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_data);
        waitUntil("page 1", () -> rowCount(rv) == 30);
        showRow(main, rv, 29);
        waitUntil("page 2", () -> rowCount(rv) == 32);

        // What a pager does with a page it no longer keeps, then shows again.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The view is read again after attach, since the rebuild makes a new view tree; rv belongs
        // to the detached one.
        View page = fragment.getView();
        RecyclerView rows = page.findViewById(R.id.rv_data);
        waitUntil("page 1 again", () -> textOf(page).contains("共32件设备") && rowCount(rows) == 30);
        // settle, then a second count: no late page-2 answer from before the rebuild may add rows.
        settle();
        assertEquals(30, rowCount(rows));
        assertEquals(5, ((ViewGroup) ((ViewGroup) page.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildCount());
        ListView categories = main.findViewById(R.id.lv_imgs);
        // Home category 1 is 电磁阀, so the rebuilt page shows its 6 products.
        categories.performItemClick(categories.getAdapter().getView(1, null, categories), 1, 1);
        waitUntil("home category 电磁阀", () -> textOf(page).contains("共6件设备"));
    }

    @Test
    public void productPageClosedWhileItsRequestIsOutTakesNoAnswer() {
        // Built without launch so the test can destroy it while the refresh request is still out.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View page = productPage(screen.get());
        waitUntil("products", () -> textOf(page).contains("共32件设备"));
        ((ProductFragment) productFragment(screen.get())).onRefresh();
        screen.pause().stop().destroy();
        // settle gives the reply time to arrive after destroy; no toast may appear for it.
        settle();
        assertEquals(null, lastToast());
    }

    /**
     * An empty keyword is refused with a toast. 气缸 finds 32 products, of which the grid shows the
     * first 30, and row 1 opens product "2".
     */
    @Test
    public void searchByKeywordOpensTheRowInListOrGrid() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_search);
        SearchActivity search = follow(main, SearchActivity.class);
        click(search, R.id.ib_search);
        waitForToast("请输入关键字");

        type(search, R.id.et_search, "气缸");
        click(search, R.id.ib_search);
        waitUntil("results", () -> textOf(search).contains("共32件设备"));
        RecyclerView rv = search.findViewById(R.id.rv_data);
        click(search, R.id.ib_style);
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(30, rowCount(rv));
        tapRow(search, rv, 1);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("ProductId"));
    }

    @Test
    public void searchHistoryKeepsEachKeywordOnceNewestFirstUntilCleared() throws Exception {
        SearchActivity search = launch(SearchActivity.class);
        // SC is searched twice; the list below keeps it once, as the newest entry.
        for (String keyword : Arrays.asList("SC", "气缸", "SC")) {
            type(search, R.id.et_search, keyword);
            click(search, R.id.ib_search);
            waitUntil("results for " + keyword, () -> search.findViewById(R.id.rv_data).getVisibility() == View.VISIBLE);
            Thread.sleep(5);
        }
        // Clearing the field shows the full history list instead of search results.
        type(search, R.id.et_search, "");
        assertEquals(Arrays.asList("SC", "气缸"), history(search));

        // A new screen lists the same keywords, so the history outlives the activity.
        SearchActivity again = launch(SearchActivity.class);
        assertEquals(Arrays.asList("SC", "气缸"), history(again));
        ListView list = again.findViewById(R.id.lv_history);
        // Tapping row 1 (气缸) searches it again and moves it to the front, giving 气缸 then SC.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitUntil("results for the tapped keyword", () -> textOf(again).contains("共32件设备"));
        // Typing S leaves only SC in the list.
        type(again, R.id.et_search, "S");
        assertEquals(Collections.singletonList("SC"), history(again));
        type(again, R.id.et_search, "");
        assertEquals(Arrays.asList("气缸", "SC"), history(again));
        // Clearing empties the list both here and in a newly launched screen.
        click(again, R.id.tv_clear_history);
        assertEquals(Collections.emptyList(), history(again));
        assertEquals(Collections.emptyList(), history(launch(SearchActivity.class)));
    }

    @Test
    public void searchLoadMoreAppendsEachPageOnceAndOpensTheTappedRow() {
        SearchActivity search = searchCylinders();
        RecyclerView rv = search.findViewById(R.id.rv_data);
        // 气缸 has 32 results; row 30, on page 2, opens product "31".
        checkLoadMore(search, rv, 32, r -> ((Search.DataListBean) r).getProductID());
        tapRow(search, rv, 30);
        assertEquals("31", shadowOf(search).getNextStartedActivity().getStringExtra("ProductId"));
    }

    @Test
    public void searchRowsShowTheThreeDBadgeOnlyForTheirOwnProduct() {
        SearchActivity search = searchCylinders();
        RecyclerView rv = search.findViewById(R.id.rv_data);
        for (int style = 0; style < 2; style++) {
            showRow(search, rv, 29);
            for (int c = 0; c < rv.getChildCount(); c++) {
                RecyclerView.ViewHolder row = rv.getChildViewHolder(rv.getChildAt(c));
                // Positions at or past the data size belong to the load-more footer, which has no
                // item.
                if (row.getAdapterPosition() < rowCount(rv)) {
                    Search.DataListBean item = (Search.DataListBean) ((BaseQuickAdapter<?>) rv.getAdapter()).getData().get(row.getAdapterPosition());
                    assertEquals("row " + row.getAdapterPosition(), item.isShow3D(), row.itemView.findViewById(R.id.img_3d).getBackground() != null);
                }
            }
            // The second pass runs after switching the style.
            click(search, R.id.ib_style);
        }
    }

    @Test
    public void loadMoreAfterAFailedPageAsksForThatPageAgain() throws Exception {
        SearchActivity search = searchCylinders();
        RecyclerView rv = search.findViewById(R.id.rv_data);
        failPageTwo(search, rv);
        click(search, R.id.ib_style);
        showRow(search, rv, 29);
        waitUntil("search page 2 in the grid", () -> rowCount(rv) == 32);

        // With every product marked, the new-products list holds 42, which is two pages.
        recommendEveryProduct();
        NewProductActivity products = launch(NewProductActivity.class);
        RecyclerView newRows = products.findViewById(R.id.rv_data);
        waitUntil("new products page 1", () -> rowCount(newRows) == 30);
        failPageTwo(products, newRows);
        // failPageTwo starts a new server with its own data, so the marks are set again on it.
        recommendEveryProduct();
        click(products, R.id.ib_style);
        showRow(products, newRows, 29);
        waitUntil("new products page 2 in the grid", () -> rowCount(newRows) == 42);

        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rb_product);
        RecyclerView productRows = productPage(main).findViewById(R.id.rv_data);
        waitUntil("products page 1", () -> rowCount(productRows) == 30);
        failPageTwo(main, productRows);
        click(main, R.id.ib_style);
        showRow(main, productRows, 29);
        waitUntil("products page 2 in the grid", () -> rowCount(productRows) == 32);
    }

    /**
     * Eight recommended products fit on one page. Scrolling to the last row, 7, adds no footer,
     * and the item count stays 8. Row 2 opens product "10" with its name as an extra.
     */
    @Test
    public void newProductsListRecommendedProductsInListOrGrid() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.home_new_products);
        NewProductActivity products = follow(main, NewProductActivity.class);
        waitUntil("new products", () -> textOf(products).contains("共8件设备"));
        RecyclerView rv = products.findViewById(R.id.rv_data);
        assertEquals(8, rowCount(rv));
        click(products, R.id.ib_style);
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        showRow(products, rv, 7);
        assertEquals(8, rv.getAdapter().getItemCount());
        assertFalse(textOf(rv).contains(NO_MORE));
        tapRow(products, rv, 2);
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals(SelectTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("ProductId"));
        assertEquals("SGC系列耐高温标准气缸", next.getStringExtra("ProductName"));
    }

    @Test
    public void newProductsLoadMoreAppendsEachPageOnceAndOpensTheTappedRow() throws Exception {
        recommendEveryProduct();
        NewProductActivity products = launch(NewProductActivity.class);
        RecyclerView rv = products.findViewById(R.id.rv_data);
        waitUntil("page 1", () -> textOf(products).contains("共42件设备") && rowCount(rv) == 30);
        checkLoadMore(products, rv, 42, r -> ((MProduct.MProductListBean.DataListBean) r).getPrdId());
        tapRow(products, rv, 35);
        Intent next = shadowOf(products).getNextStartedActivity();
        assertEquals("36", next.getStringExtra("ProductId"));
        assertEquals(rowName(rv, 35), next.getStringExtra("ProductName"));
    }

    /** Scrolls to the end of page 1, then of page 2: the rows grow to total once, then the no-more footer shows. */
    private void checkLoadMore(Activity a, RecyclerView rv, int total, Function<Object, Integer> id) {
        // Row 29 is the last of page 1; total is the count after page 2 (32 or 42).
        showRow(a, rv, 29);
        waitUntil("page 2", () -> rowCount(rv) == total);
        showRow(a, rv, total - 1);
        // The no-more footer is one adapter item beyond the data, hence total + 1.
        waitUntil("no-more footer", () -> rv.getAdapter().getItemCount() == total + 1);
        showRow(a, rv, total);
        assertTrue(textOf(rv).contains(NO_MORE));
        // Showing the footer must not fetch again; after settle the data size is still total.
        settle();
        assertEquals(total, rowCount(rv));
        HashSet<Integer> ids = new HashSet<>();
        for (Object row : ((BaseQuickAdapter<?>) rv.getAdapter()).getData()) {
            ids.add(id.apply(row));
        }
        // As many distinct ids as rows means no page was added twice.
        assertEquals(total, ids.size());
    }

    /** Searches 气缸 and waits for its first page of 30 rows. */
    private SearchActivity searchCylinders() {
        SearchActivity search = launch(SearchActivity.class);
        type(search, R.id.et_search, "气缸");
        click(search, R.id.ib_search);
        waitUntil("search page 1", () -> rowCount(search.findViewById(R.id.rv_data)) == 30);
        return search;
    }

    /** Scrolls to the end of page 1 while the server is down, so page 2 fails; then starts a fresh server. */
    private void failPageTwo(Activity a, RecyclerView rv) throws Exception {
        // Stopping the server makes the page 2 request fail with the connection toast. finally
        // restarts it on the same port even when the wait fails, and stores it in server for the
        // later steps and tests.
        server.stop();
        try {
            showRow(a, rv, 29);
            waitForToast("网络连接失败");
        } finally {
            server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18080")));
        }
    }

    private static int rowCount(RecyclerView rv) {
        // Counts data items only; the load-more footer is not among them.
        return ((BaseQuickAdapter<?>) rv.getAdapter()).getData().size();
    }

    private View productPage(MainActivity main) {
        return productFragment(main).getView();
    }

    private Fragment productFragment(MainActivity main) {
        // Returns the first ProductFragment the fragment manager holds; the test fails if there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductFragment) {
                return f;
            }
        }
        throw new AssertionError("no product page");
    }

    /** Opens the drop-down tab at this tab-bar position and taps the entry at this position. */
    private void pick(ViewGroup tabs, int tab, int position) {
        tabs.getChildAt(tab).performClick();
        // Child 1 of the menu, next to the tab bar, holds the popups. The shown lv_data ListView
        // there belongs to the tab just opened, and the last match wins. If none is shown, list
        // stays null and the item click throws.
        ViewGroup popups = (ViewGroup) ((ViewGroup) tabs.getParent()).getChildAt(1);
        ListView list = null;
        for (View v : descendants(popups)) {
            if (v instanceof ListView && v.getId() == R.id.lv_data && v.isShown()) {
                list = (ListView) v;
            }
        }
        // A view is made from the adapter for the position and clicked with that position as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Taps a value in a filter group, as its grid cell. */
    private void chooseValue(ListView groups, int group, int value) {
        // The group row and the value cell are built from the adapters rather than taken from the
        // laid-out screen, then the cell's tv view is clicked.
        View row = groups.getAdapter().getView(group, null, groups);
        GridView grid = row.findViewById(R.id.item_data);
        View cell = grid.getAdapter().getView(value, null, grid);
        cell.findViewById(R.id.tv).performClick();
        idle();
    }

    private static List<View> descendants(View v) {
        // Depth first, the view itself before its children.
        List<View> all = new ArrayList<>();
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(descendants(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    private List<String> history(SearchActivity search) {
        // idle lets pending changes run, and layout makes the ListView create its children. Only
        // rows that fit 480x800 are read.
        idle();
        layout(search);
        ListView list = search.findViewById(R.id.lv_history);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(textOf(list.getChildAt(i)).trim());
        }
        return texts;
    }

    private void layout(Activity a) {
        // Lays the whole window out at a fixed 480x800, so views get sizes and lists create their
        // rows.
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** Scrolls the row into view and lays the screen out, so the row is bound as a user would see it. */
    private void showRow(Activity a, RecyclerView rv, int position) {
        // Scroll, lay out so the row binds, idle so load-more posts and replies run, then lay out
        // again to bind rows added by that.
        rv.scrollToPosition(position);
        layout(a);
        idle();
        layout(a);
    }

    private void tapRow(Activity a, RecyclerView rv, int position) {
        showRow(a, rv, position);
        // findViewHolderForAdapterPosition finds only laid-out rows, which is why showRow comes
        // first.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private String rowName(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    /** The Model of every GetMScreeningProducts request, read from the stub server's request log. */
    private List<String> captureScreeningRequests() {
        // Synchronized, since the overridden println may be called from threads other than the
        // test's.
        List<String> models = Collections.synchronizedList(new ArrayList<>());
        // The property turns on the stub server's request log, whose lines the stream below reads.
        System.setProperty("stub.verbose", "1");
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.contains("GetMScreeningProducts")) {
                    try {
                        // The logged line is URL-decoded, and everything after Model= is taken as
                        // the Model JSON.
                        String uri = URLDecoder.decode(line, "UTF-8");
                        models.add(uri.substring(uri.indexOf("Model=") + 6));
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
                // Each line still goes on to the real stdout.
                super.println(line);
            }
        });
        return models;
    }

    /** The last request's Param list as "group=[values]", groups and values sorted; every id must be a string. */
    private static String params(List<String> models) throws Exception {
        // Only the most recent request is read; an empty list throws here.
        JSONArray param = new JSONObject(models.get(models.size() - 1)).getJSONArray("Param");
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < param.length(); i++) {
            JSONObject p = param.getJSONObject(i);
            // The filter id must be a JSON string, not a number.
            assertTrue(p.get("ID") instanceof String);
            List<String> ids = new ArrayList<>();
            for (int j = 0; j < p.getJSONArray("FcvIDList").length(); j++) {
                assertTrue(p.getJSONArray("FcvIDList").get(j) instanceof String);
                ids.add(p.getJSONArray("FcvIDList").getString(j));
            }
            // Sorting ids and groups makes the result independent of the order the values were
            // tapped in.
            Collections.sort(ids);
            groups.add(p.getString("ID") + "=" + ids);
        }
        Collections.sort(groups);
        return groups.toString();
    }

    /** Gives every seeded product the 新品推荐 mark (50004) on the running stub server, for two pages of new products. */
    @SuppressWarnings("unchecked")
    private static void recommendEveryProduct() throws Exception {
        // Reflection path: server.store.db.products, each product's Recom list. 50004 goes in
        // front only when missing, so repeated calls add it once.
        Object store = field(server, "store");
        for (Object product : (List<Object>) field(field(store, "db"), "products")) {
            List<Integer> recom = (List<Integer>) field(product, "Recom");
            if (!recom.contains(50004)) {
                recom.add(0, 50004);
            }
        }
    }

    /** Makes the running stub server's catalogue one level: series' products move up to their category, and 气源处理 has no filters. */
    @SuppressWarnings("unchecked")
    private static void flattenCatalogue() throws Exception {
        // Every product whose Series is a series' NodeID gets its category's NodeID instead, and
        // then each category's series list is emptied. For category 300 the Filters list is
        // emptied as well.
        Object db = field(field(server, "store"), "db");
        for (Object category : (List<Object>) field(db, "categories")) {
            for (Object series : (List<Object>) field(category, "Trees")) {
                for (Object product : (List<Object>) field(db, "products")) {
                    // Both sides are boxed values from field, so equals compares their values.
                    if (field(product, "Series").equals(field(series, "NodeID"))) {
                        Field f = product.getClass().getDeclaredField("Series");
                        f.setAccessible(true);
                        f.setInt(product, (int) field(category, "NodeID"));
                    }
                }
            }
            ((List<Object>) field(category, "Trees")).clear();
            if (field(category, "NodeID").equals(300)) {
                ((List<Object>) field(category, "Filters")).clear();
            }
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the owner's own class, not inherited
        // ones.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
