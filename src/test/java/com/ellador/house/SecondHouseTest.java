/*
 * Tests the second-hand list, and also holds the static helpers that the rental, search and
 * report-adjacent tests reuse: the top screen and its RecyclerView, waiting for rows, collecting
 * every row, flinging to the end, pull-to-refresh, tapping a later 不限, and typing a range. rows
 * waits for loading to end and keeps only views with a content field, so the footer and header
 * items drop out. The tests cover stacked filters and their count toast, paging by ten items plus
 * a footer, the empty state with guesses, failure and retry, a multi-choice that replaces its
 * key's earlier value, and pull-to-refresh reloading page one except on a keyword list. The After
 * hook restarts the backend that some tests stop.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;

/** 二手房 from home: esflist with the filter bar, paging, pull-to-refresh, the empty and the failed states. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SecondHouseTest {

    /**
     * These are the communities a row may name, as read by community(), once 蜀山区 is chosen.
     */
    static final List<String> AREA1 = Arrays.asList("翡翠湖畔花园", "笔架山公寓", "稻香苑", "西园新村", "荷叶地小区", "植物园南岸");

    @After
    public void backendBack() {
        Host.backend();
    }

    /**
     * Follows whichever fragment is on top, so the helpers work on the current screen.
     */
    static View screen(Activity a) {
        return ((Fragment) ((SupportActivity) a).getTopFragment()).getView();
    }

    static RecyclerView list(Activity a) {
        return screen(a).findViewById(R.id.rv_content);
    }

    /** The listing rows on screen once the list has loaded (the footer and the no-result header left out). */
    static List<View> rows(Activity a) {
        RecyclerView rv = list(a);
        View root = a.getWindow().getDecorView();
        // The list counts as loaded when 加载中... is gone, an adapter is set, layout has run and
        // there is more than one child.
        Host.waitFor("the list", () -> Host.view(root, "加载中...") == null && rv.getAdapter() != null
                && !rv.isLayoutRequested() && rv.getChildCount() > 1);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Only listing rows have tv_content; the footer and the no-result header do not.
            if (rv.getChildAt(i).findViewById(R.id.tv_content) != null) {
                out.add(rv.getChildAt(i));
            }
        }
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every row of the list, scrolling through it without reaching the paging trigger. */
    static Map<String, View> allRows(Activity a) {
        RecyclerView rv = list(a);
        rv.scrollToPosition(0);
        // Keys are all of a row's texts joined with |, so a row met on several scroll steps is
        // kept once, in first-seen order, and rows with identical texts merge.
        Map<String, View> out = new LinkedHashMap<>();
        while (true) {
            Host.pass(Duration.ofMillis(50));
            for (View row : rows(a)) {
                out.put(String.join("|", Host.texts(row)), row);
            }
            View last = rv.getChildAt(rv.getChildCount() - 1);
            // Stops when the last attached child is the adapter's last item, the footer included.
            // The half-screen steps overlap, so no row is skipped.
            if (rv.getChildAdapterPosition(last) == rv.getAdapter().getItemCount() - 1) {
                return out;
            }
            rv.scrollBy(0, rv.getHeight() / 2);
        }
    }

    /** The user flings to the end of the list. */
    static void toEnd(Activity a) {
        RecyclerView rv = list(a);
        // Smooth-scrolls to the last item, then advances two seconds so the scroll can finish.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        Host.pass(Duration.ofSeconds(2));
    }

    /** The user drags the list down from its top and lets go. */
    static void pull(Activity a) {
        View layout = screen(a).findViewById(R.id.refresh);
        // All events share the down time t, and the moves run from y 60 to 450, a 390-pixel drag,
        // before the up at the last y.
        long t = SystemClock.uptimeMillis();
        float[] ys = {60, 150, 250, 350, 450};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (float y : ys) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, ys[4], 0));
        Host.pass(Duration.ofMillis(500));
    }

    /**
     * Collects visible TextViews depth-first in layout order and skips a hidden subtree whole.
     */
    private static void found(List<View> out, View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found(out, ((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Taps the first visible text after the last one showing after, in layout order (for the many "不限"). */
    static void tapAfter(Activity a, String after, String text) {
        List<View> all = new ArrayList<>();
        found(all, a.getWindow().getDecorView());
        // from tracks the latest match of after, and the first match of text following it ends the
        // loop. For example, with texts 区域, 蜀山区, 不限, 不限, from stops on the first 不限 after 蜀山区.
        int from = -1;
        for (int i = 0; i < all.size(); i++) {
            CharSequence t = ((TextView) all.get(i)).getText();
            if (after.contentEquals(t)) {
                from = i;
            } else if (from >= 0 && text.contentEquals(t)) {
                from = i;
                break;
            }
        }
        // If text never followed after, from is -1 or still on after's index, and the assertion
        // fails.
        assertTrue("no " + text + " after " + after, from >= 0 && text.contentEquals(((TextView) all.get(from)).getText()));
        all.get(from).performClick();
        Host.pass(Duration.ofMillis(500));
    }

    /** Opens the tab and types the range into its 最低价 / 最高价 boxes, then 确定. */
    static void range(Activity a, String tab, String min, String max) {
        Host.tap(a, tab);
        List<EditText> boxes = new ArrayList<>();
        collectBoxes(a.getWindow().getDecorView(), boxes);
        for (EditText box : boxes) {
            // A box hinted 最低价 gets min, and every other visible box gets max.
            box.setText("最低价".contentEquals(box.getHint()) ? min : max);
        }
        Host.tap(a, "确定");
    }

    private static void collectBoxes(View v, List<EditText> out) {
        if (v instanceof EditText && v.isShown()) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectBoxes(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String community(View row) {
        // The subtitle is split on " | " and its last part is taken as the community.
        String[] parts = text(row, R.id.tv_sub_title).split(" \\| ");
        return parts[parts.length - 1];
    }

    @Test
    public void filtersNarrowTheListPagesAppendAndRetryWorksOnceTheBackendIsBack() {
        Activity main = Host.launch(true);
        Host.tap(main, "二手房");
        List<View> first = rows(main);
        assertEquals("共找到60套房源", ShadowToast.getTextOfLatestToast());
        String firstTitle = text(first.get(0), R.id.tv_content);
        toEnd(main);
        // Page 2 makes 21 items, twenty listings plus the footer.
        Host.waitFor("page 2", () -> list(main).getAdapter().getItemCount() == 21);
        List<String> all = new ArrayList<>(allRows(main).keySet());
        assertEquals(20, all.size());
        // Rows keep their first-seen order, so the first key begins with the first title.
        assertTrue(all.get(0).startsWith(firstTitle));

        Host.tap(main, "区域");
        Host.tap(main, "蜀山区");
        // Several 不限 are visible, and the one after 蜀山区 in layout order is the one tapped.
        tapAfter(main, "蜀山区", "不限");
        List<View> area = rows(main);
        assertEquals("共找到18套房源", ShadowToast.getTextOfLatestToast());
        for (View row : area) {
            assertTrue(community(row), AREA1.contains(community(row)));
        }
        range(main, "总价", "100", "200");
        for (View row : rows(main)) {
            double price = Double.parseDouble(text(row, R.id.tv_total_price));
            assertTrue(price + "", price >= 100 && price <= 200 && AREA1.contains(community(row)));
        }
        Host.tap(main, "户型");
        Host.tap(main, "三室");
        List<View> narrowed = rows(main);
        assertEquals("共找到2套房源", ShadowToast.getTextOfLatestToast());
        assertEquals(2, narrowed.size());
        for (View row : narrowed) {
            assertTrue(text(row, R.id.tv_content).contains(" 3室"));
        }
        // The total-price tab now shows the typed range as its label.
        assertTrue(Host.view(screen(main), "100-200") != null);

        Host.tap(main, "100-200");
        Host.tap(main, "50万以下");
        rows(main);
        assertTrue(Host.view(screen(main), "没有找到相关房源") != null);
        assertTrue(Host.view(screen(main), "猜你喜欢") != null);

        // With the backend stopped, clearing the price filter fails to load and brings the retry
        // view and the 网络异常 toast.
        Host.stopBackend();
        Host.tap(main, "50万以下");
        Host.tap(main, "不限");
        Host.waitFor("the load-fail view", () -> Host.view(screen(main).getRootView(), "加载失败，点击重试") != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Host.backend();
        Host.tap(main, "加载失败，点击重试");
        rows(main);
        // The retry keeps 蜀山区 and 三室 without the price filter, giving five rows and no empty
        // header.
        assertEquals("共找到5套房源", ShadowToast.getTextOfLatestToast());
        assertEquals(5, allRows(main).size());
        assertFalse(Host.view(screen(main), "没有找到相关房源") != null);
    }

    @Test
    public void aMultiChoiceReplacesTheEarlierValueOfItsKeyAndItsUnsetRestoresTheList() {
        Activity main = Host.launch(true);
        Host.tap(main, "二手房");
        rows(main);
        Host.tap(main, "筛选");
        Host.tap(main, "南北通透");
        Host.tap(main, "确定");
        List<View> south = rows(main);
        assertEquals("共找到24套房源", ShadowToast.getTextOfLatestToast());
        for (View row : south) {
            assertTrue(text(row, R.id.tv_sub_title).contains("| 南北通透 |"));
        }
        // The tab shows how many options are chosen. Choosing 朝东 under the same key replaces 南北通透,
        // so the count stays at 1.
        Host.tap(main, "筛选(1)");
        Host.tap(main, "朝东");
        Host.tap(main, "确定");
        for (View row : rows(main)) {
            assertTrue(text(row, R.id.tv_sub_title).contains("| 朝东 |"));
        }
        Host.tap(main, "筛选(1)");
        // The 不限 after 朝向 clears that key, which restores all 60 and the plain 筛选 label.
        tapAfter(main, "朝向", "不限");
        Host.tap(main, "确定");
        rows(main);
        assertEquals("共找到60套房源", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.view(screen(main), "筛选") != null);
    }

    @Test
    public void theLastPageEndsTheListPullReloadsPageOneButNotWithAKeyword() {
        Activity main = Host.launch(true);
        Host.tap(main, "二手房");
        rows(main);
        for (int page = 2; page <= 6; page++) {
            toEnd(main);
            // Each page adds ten items on top of one footer item, so page 2 gives 21 and page 6
            // gives 61.
            int count = page * 10 + 1;
            Host.waitFor("page " + page, () -> list(main).getAdapter().getItemCount() == count);
        }
        toEnd(main);
        // A fling after page 6 shows 没有更多了 and adds no items.
        Host.waitFor("the no-more footer", () -> Host.view(list(main), "没有更多了") != null);
        assertEquals(61, list(main).getAdapter().getItemCount());

        // Pull-to-refresh needs the list at its top, and the reset means the 60 toast must come
        // from the reload.
        list(main).scrollToPosition(0);
        Host.pass(Duration.ofMillis(100));
        ShadowToast.reset();
        pull(main);
        // Eleven items are page one's ten plus the footer.
        Host.waitFor("page 1 again", () -> list(main).getAdapter().getItemCount() == 11);
        assertEquals("共找到60套房源", ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        Host.pass(Duration.ofMillis(500));
        Host.tap(main, "搜索小区、房源");
        ((EditText) screen(main).findViewById(R.id.et_search)).setText("湖");
        ((EditText) screen(main).findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Host.pass(Duration.ofMillis(500));
        rows(main);
        assertEquals("共找到11套房源", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pull(main);
        Host.pass(Duration.ofSeconds(1));
        // On the keyword list the pull shows no toast within a second, so no reload count appears.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
