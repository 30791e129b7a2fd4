/*
 * Checks that the launcher screen has three pages and that the product and demand tabs move the
 * static pager to pages 1 and 2, with the product page showing the 32-item count.
 */
package com.zalnotec.selection;

import android.support.v7.widget.RecyclerView;

import com.zalnotec.selection.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppCase {

    @Test
    public void launcherPagesHomeProductAndDemandList() {
        MainActivity main = launch(MainActivity.class);
        assertEquals(3, MainActivity.viewPager.getAdapter().getCount());
        click(main, R.id.rb_product);
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        waitUntil("product rows", () -> textOf(main).contains("共32件设备"));
        click(main, R.id.rb_require);
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
    }
}
