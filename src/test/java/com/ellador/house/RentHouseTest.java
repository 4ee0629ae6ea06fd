/*
 * Drives the rental list under Robolectric by tapping 租房 on home and reading its rows through
 * SecondHouseTest's static helpers. After each filter change the tests check the result-count
 * toast, then check every visible row against the filter: rent inside the typed or bucketed range,
 * the room count in the content text, or the keyword. They also cover an empty rent bucket with
 * its five guessed rows, and paging resuming once that bucket is cleared.
 */
package com.ellador.house;

import static com.ellador.house.SecondHouseTest.list;
import static com.ellador.house.SecondHouseTest.rows;
import static com.ellador.house.SecondHouseTest.screen;
import static com.ellador.house.SecondHouseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 租房 from home: zflist narrowed by rent (a bucket or a typed range) and room count, guesses when empty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RentHouseTest {

    /**
     * The price field must hold a plain number, otherwise parseDouble throws and the test fails.
     */
    private static double rent(View row) {
        return Double.parseDouble(text(row, R.id.tv_total_price));
    }

    @Test
    public void rentalsNarrowByRentAndRoomCount() {
        Activity main = Host.launch(true);
        Host.tap(main, "租房");
        List<View> all = rows(main);
        assertEquals("共找到40套房源", ShadowToast.getTextOfLatestToast());
        assertEquals("元/月", text(all.get(0), R.id.tv_total_price_name));

        SecondHouseTest.range(main, "租金", "1500", "2500");
        List<View> ranged = rows(main);
        assertEquals("共找到16套房源", ShadowToast.getTextOfLatestToast());
        for (View row : ranged) {
            // The rent is the assertion message, so a failing row reports its value.
            assertTrue(rent(row) + "", rent(row) >= 1500 && rent(row) <= 2500);
        }
        Host.tap(main, "户型");
        Host.tap(main, "二室");
        List<View> two = rows(main);
        assertEquals("共找到9套房源", ShadowToast.getTextOfLatestToast());
        for (View row : two) {
            assertTrue(text(row, R.id.tv_content), text(row, R.id.tv_content).contains(" 2室"));
            assertTrue(rent(row) + "", rent(row) >= 1500 && rent(row) <= 2500);
        }
        // The filter tabs take the chosen values as their labels, and the later taps find the tabs
        // by that text.
        assertTrue(Host.view(screen(main), "1500-2500") != null);
        assertTrue(Host.view(screen(main), "二室") != null);

        // Tapping the tab labelled with the typed range reopens the rent popup, and the bucket
        // replaces the range while 二室 stays, so the single result is two-room with rent in [1000,
        // 1500).
        Host.tap(main, "1500-2500");
        Host.tap(main, "1000-1500元");
        List<View> bucket = rows(main);
        assertEquals("共找到1套房源", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bucket.size());
        assertTrue(rent(bucket.get(0)) >= 1000 && rent(bucket.get(0)) < 1500);
        assertTrue(text(bucket.get(0), R.id.tv_content).contains(" 2室"));
    }

    @Test
    public void anEmptyRentBucketShowsGuessesAndClearingItBringsBackThePages() {
        Activity main = Host.launch(true);
        Host.tap(main, "租房");
        rows(main);
        Host.tap(main, "租金");
        Host.tap(main, "1000元以下");
        rows(main);
        assertTrue(Host.view(screen(main), "没有找到相关房源") != null);
        // With no results, the rows allRows gathers are the guesses under the no-result header.
        List<View> guesses = new java.util.ArrayList<>(SecondHouseTest.allRows(main).values());
        assertEquals(5, guesses.size());
        assertTrue(rent(guesses.get(0)) >= 1000);

        Host.tap(main, "1000元以下");
        Host.tap(main, "不限");
        rows(main);
        assertEquals("共找到40套房源", ShadowToast.getTextOfLatestToast());
        SecondHouseTest.toEnd(main);
        // Page 2 gives 21 adapter items, twenty listings plus the footer, and allRows counts the
        // 20 listings.
        Host.waitFor("page 2", () -> list(main).getAdapter().getItemCount() == 21);
        assertEquals(20, SecondHouseTest.allRows(main).size());
    }

    @Test
    public void aKeywordSearchedFromAPagedListShowsItsFirstPage() {
        Activity main = Host.launch(true);
        Host.tap(main, "租房");
        rows(main);
        SecondHouseTest.toEnd(main);
        Host.waitFor("page 2", () -> list(main).getAdapter().getItemCount() == 21);
        // The list's own search box opens the search screen, and the pause lets that screen come
        // up before the box is looked up on the new top fragment.
        screen(main).findViewById(R.id.et_search).performClick();
        Host.pass(java.time.Duration.ofMillis(500));
        android.widget.EditText box = screen(main).findViewById(R.id.et_search);
        box.setText("湖");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Host.pass(java.time.Duration.ofMillis(500));
        // The load after the search action is asynchronous, so the toast is polled until it
        // carries the keyword's count.
        Host.waitFor("the keyword's rentals", () -> "共找到7套房源".equals(ShadowToast.getTextOfLatestToast()));
        java.util.Collection<View> found = SecondHouseTest.allRows(main).values();
        assertEquals(7, found.size());
        for (View row : found) {
            assertTrue(text(row, R.id.tv_content), text(row, R.id.tv_content).contains("湖"));
        }
    }
}
