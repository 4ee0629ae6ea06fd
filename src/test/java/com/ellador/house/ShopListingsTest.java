/*
 * Checks the lists reached from a shop's detail page via the 经纪人 tab. openShop launches the main
 * activity, taps 经纪人, grants the location permission once it is requested, taps the named shop,
 * and builds the started MediationDetailActivity until its name label shows that shop. moreList
 * taps a link on that page and checks the fragment, title and a total toast of 12. It then scrolls
 * to the end twice and expects 12 rows in all. The agent test expects 9 rows on one page, then
 * stops the backend, reopens the list, checks the failure view and toast, restarts the backend and
 * retries.
 */
package com.ellador.house;

import static com.ellador.house.SecondHouseTest.allRows;
import static com.ellador.house.SecondHouseTest.community;
import static com.ellador.house.SecondHouseTest.list;
import static com.ellador.house.SecondHouseTest.rows;
import static com.ellador.house.SecondHouseTest.screen;
import static com.ellador.house.SecondHouseTest.text;
import static com.ellador.house.SecondHouseTest.toEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellador.house.activity.MediationDetailActivity;
import com.ellador.house.fragment.NoFilterRentHouseFragment;
import com.ellador.house.fragment.NoFilterSecHouseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/** A shop's (or an agent's) "more" lists, reached home → 经纪人 → a shop → 查看门店全部…. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShopListingsTest {

    @After
    public void backendBack() {
        // Runs after every test, including the agent test, which calls Host.stopBackend partway
        // through.
        Host.backend();
    }

    /** Home → 经纪人 → the shop's row: its detail page, once shown. */
    private static Activity openShop(String name) {
        Activity main = Host.launch(true);
        Host.tap(main, "经纪人");
        // The permission request has to be recorded before answerPermissions is called, or there
        // would be nothing to grant.
        Host.waitFor("the location request", () -> shadowOf(main).getLastRequestedPermission() != null);
        Host.answerPermissions(main, true);
        Host.waitFor("the shops", () -> Host.view(screen(main), name) != null);
        Host.tap(main, name);
        // Robolectric only records the intent started by the tap, so the shop activity is built
        // from getNextStartedActivity and taken through setup here.
        Activity shop = Robolectric.buildActivity(MediationDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView title = screen(shop).findViewById(R.id.tv_name);
        // contentEquals compares the CharSequence from getText directly, with no toString.
        Host.waitFor("the shop", () -> name.contentEquals(title.getText()));
        return shop;
    }

    private static String shown(Activity a, int id) {
        return ((TextView) screen(a).findViewById(id)).getText().toString();
    }

    /** Opens a shop's "more" list, checks its screen, title and total of 12, pages to its end; all its rows. */
    private static List<View> moreList(Activity shop, String link, Class<?> screen, String title) {
        Host.tap(shop, link);
        // The link opens a fragment inside the same activity, so the check is on the
        // SupportActivity's top fragment, not on a new activity.
        assertTrue(screen.isInstance(((SupportActivity) shop).getTopFragment()));
        assertEquals(title, shown(shop, R.id.tv_title));
        rows(shop);
        assertEquals("共找到12套房源", ShadowToast.getTextOfLatestToast());
        toEnd(shop);
        // The second page counts as loaded at 13 adapter items, one more than the 12 rows expected
        // at the end.
        Host.waitFor("page 2", () -> list(shop).getAdapter().getItemCount() == 13);
        toEnd(shop);
        Host.waitFor("the no-more footer", () -> Host.view(list(shop), "没有更多了") != null);
        // allRows gives a map, so its values are copied into a list; a size of 12 means both pages
        // together hold exactly the count shown on the shop page.
        List<View> all = List.copyOf(allRows(shop).values());
        assertEquals(12, all.size());
        return all;
    }

    @Test
    public void aShopsMoreSaleListShowsOnlyItsListingsAndPages() {
        Activity shop = openShop("安居房产翡翠湖店");
        assertEquals("12套", shown(shop, R.id.tv_esf_num));
        List<View> all = moreList(shop, "查看门店全部在售房源", NoFilterSecHouseFragment.class, "店铺二手房");
        for (View row : all) {
            // The community name is the failure message, so a row from outside AREA1 names the
            // stray community.
            assertTrue(community(row), SecondHouseTest.AREA1.contains(community(row)));
        }
    }

    @Test
    public void aShopsMoreRentalListShowsOnlyItsRentalsAndPages() {
        Activity shop = openShop("链居地产滨湖店");
        assertEquals("12套", shown(shop, R.id.tv_zf_num));
        List<View> all = moreList(shop, "查看门店全部在租房源", NoFilterRentHouseFragment.class, "店铺租房");
        for (View row : all) {
            // Every rental row must lie in 包河区 and show a monthly price unit, 元/月.
            assertTrue(text(row, R.id.tv_bottom), text(row, R.id.tv_bottom).startsWith("包河区 · "));
            assertEquals("元/月", text(row, R.id.tv_total_price_name));
        }
    }

    @Test
    public void anAgentsListHoldsOnlyTheirsOnOnePageAndAFailedLoadRetries() {
        Activity shop = openShop("安居房产翡翠湖店");
        Host.tap(shop, "查看门店全部经纪人");
        Host.waitFor("the staff", () -> Host.view(screen(shop), "周杰") != null);
        Host.tap(shop, "周杰");
        Host.waitFor("the agent", () -> Host.view(screen(shop), "查看经纪人全部在售房源") != null);
        Host.tap(shop, "查看经纪人全部在售房源");
        assertEquals("TA的二手房", shown(shop, R.id.tv_title));
        rows(shop);
        // 9 rows with the no-more footer already present and no scrolling means the agent's list
        // fits on a single page.
        assertEquals(9, allRows(shop).size());
        assertEquals("共找到9套房源", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.view(list(shop), "没有更多了") != null);

        // Going back and letting 500 ms pass leaves the agent page on top before the backend
        // stops, so reopening the list has to load with no server.
        shop.onBackPressed();
        Host.pass(Duration.ofMillis(500));
        Host.stopBackend();
        Host.tap(shop, "查看经纪人全部在售房源");
        // The failure text is searched in the whole window's decor view, not only in the list.
        Host.waitFor("the load-fail view", () -> Host.view(shop.getWindow().getDecorView(), "加载失败，点击重试") != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Host.backend();
        // After the restart, a retry must give the same 9 rows and the same total toast as the
        // first load.
        Host.tap(shop, "加载失败，点击重试");
        rows(shop);
        assertEquals(9, allRows(shop).size());
        assertEquals("共找到9套房源", ShadowToast.getTextOfLatestToast());
    }
}
