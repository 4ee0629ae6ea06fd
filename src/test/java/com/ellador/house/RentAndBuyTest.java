/*
 * Opens 求租求购 from home and checks its 求购 and 求租 tabs: the rows each tab lists, the filters that
 * narrow them, the 没有更多了 and 暂无数据 footers, pull-to-refresh and the detail page a row opens.
 * Loading and reading the list go through BusinessHouseTest helpers, which are given the top
 * fragment's rv_content list. The expected titles and counts come from the backend replacement's
 * fixed data.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ellador.house.activity.WebviewActivity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.fragment.RentAndBuyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/** 求租求购, its two tabs, their filters, the empty footer, pull-to-refresh and the detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RentAndBuyTest {

    /**
     * Passes the row title's id and the action that starts the load to BusinessHouseTest.load,
     * which gives the titles used throughout.
     */
    private static List<String> rows(Activity main, Runnable action) {
        return BusinessHouseTest.load(main, R.id.tv_title, action);
    }

    private static List<String> column(Activity main, int id) {
        return BusinessHouseTest.column(BusinessHouseTest.top(main).findViewById(R.id.rv_content), id);
    }

    /**
     * Scrolls to the last adapter position and lets 100 ms pass for the layout, so the footer can
     * be shown and found. It then scrolls back to the top so the first rows are laid out again for
     * later lookups.
     */
    private static boolean scrolledToNoMore(Activity main) {
        RecyclerView rv = BusinessHouseTest.top(main).findViewById(R.id.rv_content);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        Host.pass(Duration.ofMillis(100));
        boolean shown = Host.view(rv, "没有更多了") != null;
        rv.scrollToPosition(0);
        Host.pass(Duration.ofMillis(100));
        return shown;
    }

    /**
     * The empty footer's text, searched anywhere in the top fragment.
     */
    private static boolean noData(Activity main) {
        return Host.view(BusinessHouseTest.top(main), "暂无数据") != null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachTabListsItsAdsAFilterNarrowsAndNothingShowsTheNoDataFooter() {
        Activity main = Host.launch(true);
        List<String> buy = rows(main, () -> Host.tap(main, "求租求购"));
        assertTrue(((SupportActivity) main).getTopFragment() instanceof RentAndBuyFragment);
        assertEquals(8, buy.size());
        assertEquals("求购蜀山区二室 预算240万", buy.get(0));
        // The texts after the title in the first row: location, date, budget and its unit.
        assertEquals(Arrays.asList("蜀山区 · 荷叶地街道 · 2室 · 80㎡左右", "2025-05-25", "240", "万"),
                Host.texts(((RecyclerView) BusinessHouseTest.top(main).findViewById(R.id.rv_content)).getChildAt(0))
                        .subList(1, 5));
        for (String t : buy) {
            assertTrue(t, t.startsWith("求购"));
        }

        // With 8 ads the list ends in the 没有更多了 footer.
        assertTrue(scrolledToNoMore(main));

        List<String> rent = rows(main, () -> Host.tap(main, "求租"));
        assertEquals(8, rent.size());
        for (String t : rent) {
            assertTrue(t, t.startsWith("求租"));
        }
        // Every rental row shows its price per month.
        assertEquals(8, column(main, R.id.tv_price_unit).stream().filter("元/月"::equals).count());

        Host.tap(main, "方式");
        assertEquals(Arrays.asList("求租包河区合租一室", "求租庐阳区合租一室"), rows(main, () -> Host.tap(main, "合租")));

        Host.tap(main, "户型");
        Host.tap(main, "三室");
        Host.waitFor("the no-data footer", () -> noData(main));
        // With no ads the list holds one child, the no-data footer.
        assertEquals(1, ((RecyclerView) BusinessHouseTest.top(main).findViewById(R.id.rv_content)).getChildCount());

        // The 户型 tab is now titled 三室, so that title reopens the popup, and 不限 clears the filter.
        Host.tap(main, "三室");
        rows(main, () -> Host.tap(main, "不限"));
        Host.tap(main, "求租包河区合租一室");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
        List<DeitcParamsEntity> params = (List<DeitcParamsEntity>) detail.getSerializableExtra("detail_params");
        // The first two values of the detail parameters must be "qgqz" and "4013" for this ad.
        assertEquals(Arrays.asList("qgqz", "4013"), Arrays.asList(params.get(0).getValue(), params.get(1).getValue()));
        WebView web = Robolectric.buildActivity(WebviewActivity.class, detail).setup().get().findViewById(R.id.cwv_content);
        Host.waitFor("the ad's page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The HTML loaded into the WebView must contain the tapped ad's title.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("求租包河区合租一室"));
    }

    @Test
    public void theAreaPopupNarrowsToAStreetOrAWholeAreaAndTheTabsStartUnfiltered() {
        Activity main = Host.launch(true);
        rows(main, () -> Host.tap(main, "求租求购"));
        Host.tap(main, "区域");
        Host.tap(main, "蜀山区");
        assertEquals(Arrays.asList("求购蜀山区三室 预算80万", "求购蜀山区三室 预算130万"),
                rows(main, () -> Host.tap(main, "稻香村街道")));
        Host.tap(main, "稻香村街道");
        // "不限" appears in more than one column, and Host.view returns the first visible match, so
        // the search is scoped to the parent of the street list.
        View streets = (View) Host.view(main.getWindow().getDecorView(), "笔架山街道").getParent();
        // 不限 in the street column keeps the area, so the four 蜀山区 ads return; the area-level 不限
        // then returns all 8.
        assertEquals(4, rows(main, () -> Host.view(streets, "不限").performClick()).size());
        Host.tap(main, "蜀山区");
        assertEquals(8, rows(main, () -> Host.tap(main, "不限")).size());

        Host.tap(main, "总价");
        BusinessHouseTest.field(main.getWindow().getDecorView(), "最低价").setText("120");
        BusinessHouseTest.field(main.getWindow().getDecorView(), "最高价").setText("180");
        // With 120 and 180 entered, both bounds are included: budgets 120, 170, 130 and 180 pass.
        assertEquals(Arrays.asList("求购政务区四室 预算120万", "求购蜀山区一室 预算170万", "求购蜀山区三室 预算130万",
                "求购包河区四室 预算180万"),
                rows(main, () -> Host.tap(main, "确定")));

        // Switching tabs lists all 8 ads again, and the price tab is back to its 总价 title, so a
        // new tab starts unfiltered.
        assertEquals(8, rows(main, () -> Host.tap(main, "求租")).size());
        assertEquals(8, rows(main, () -> Host.tap(main, "求购")).size());
        assertTrue(Host.view(BusinessHouseTest.top(main), "总价") != null);
    }

    /** Pulls the list down by a finger's drag of 600 px and lets it go. */
    private static void pull(View layout) {
        // Down at y 50, then twelve moves from y 100 to 650 in steps of 50, timed t + y, and up at
        // 650: a 600 px drag.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 100; y <= 650; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    @Test
    public void pullingReloadsTheFilteredListButNotAnEmptyOne() {
        Activity main = Host.launch(true);
        rows(main, () -> Host.tap(main, "求租求购"));
        View refresh = BusinessHouseTest.top(main).findViewById(R.id.refresh);
        Host.tap(main, "户型");
        List<String> three = rows(main, () -> Host.tap(main, "三室"));
        assertEquals(4, three.size());
        // The refresh reloads the same four 三室 rows, so the filter is kept across a pull.
        assertEquals(three, rows(main, () -> pull(refresh)));

        Host.tap(main, "面积");
        Host.tap(main, "50㎡以下");
        Host.waitFor("the no-data footer", () -> noData(main));
        // With no data the refresh layout is disabled.
        assertFalse(refresh.isEnabled());
        // Clears older toasts so that any toast from the pull would be the latest one.
        ShadowToast.reset();
        pull(refresh);
        Host.pass(Duration.ofSeconds(1));
        assertTrue(noData(main));
        // The pull neither changes the empty list nor toasts anything.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
