package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ellador.house.activity.WebviewActivity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.fragment.BusinessHouseFragment;
import com.ellador.house.fragment.SearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/** 商业地产, its five kinds, the type filter and the search that keeps the tab's kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BusinessHouseTest {

    /** Runs the user's action, then waits until the list toasts its total; returns the texts of view id in the rows. */
    static List<String> load(Activity main, Runnable action) {
        // Reads R.id.tv_content, the row's title text.
        return load(main, R.id.tv_content, action);
    }

    /**
     * Waits for the list to toast its total, then returns the texts of view id in every row.
     */
    static List<String> load(Activity main, int id, Runnable action) {
        // Reset first so a total toast from an earlier load cannot end this wait.
        ShadowToast.reset();
        action.run();
        Host.waitFor("the list's total", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("共找到"));
        // A short pause so the adapter binds the new rows after the toast.
        Host.pass(Duration.ofMillis(100));
        return column(top(main).findViewById(R.id.rv_content), id);
    }

    static View top(Activity main) {
        return ((android.support.v4.app.Fragment) ((SupportActivity) main).getTopFragment()).getView();
    }

    /** The texts of view id in every row, scrolling the list as a user does (the last row is the footer). */
    static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // i + 1 < count leaves out the footer at the last position; an adapter holding only the
        // footer gives an empty list.
        for (int i = 0; i + 1 < rv.getAdapter().getItemCount(); i++) {
            // findViewByPosition returns only laid-out rows, so each row is scrolled into view
            // first.
            rv.scrollToPosition(i);
            Host.pass(Duration.ofMillis(50));
            View row = rv.getLayoutManager().findViewByPosition(i);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        // Scrolls back to the top so later taps find the first rows.
        rv.scrollToPosition(0);
        Host.pass(Duration.ofMillis(50));
        return out;
    }

    /**
     * Asserts each title contains words[0] and at least one of the remaining words; with a single
     * word every title fails.
     */
    private static void all(List<String> titles, String... words) {
        for (String t : titles) {
            boolean any = false;
            for (String w : Arrays.copyOfRange(words, 1, words.length)) {
                any |= t.contains(w);
            }
            assertTrue(t, t.contains(words[0]) && any);
        }
    }

    /** A finger's drag by dy px (down when positive) on v. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart split dy evenly, e.g. dy 400 moves 40 px a step, ending at y
            // 700.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        // Lets the scroll settle before the caller reads positions.
        Host.pass(Duration.ofMillis(300));
    }

    @Test
    public void eachTabListsItsKindTheTypeNarrowsAndSearchKeepsTheKind() {
        Activity main = Host.launch(true);
        List<String> rows = load(main, () -> Host.tap(main, "商业地产"));
        assertTrue(((SupportActivity) main).getTopFragment() instanceof BusinessHouseFragment);
        assertEquals(5, rows.size());
        assertEquals("共找到5套房源", ShadowToast.getTextOfLatestToast());
        all(rows, " 转让 ", "临街商铺", "商场店铺", "社区底商");

        // a hot tag, then a keyword: the keyword's search no longer carries the tag
        top(main).findViewById(R.id.et_search).performClick();
        // The hot tags appear only after the search page opens.
        Host.waitFor("the tab's hot tags", () -> Host.view(top(main), "社区底商") != null);
        rows = load(main, () -> Host.tap(main, "社区底商"));
        assertEquals(1, rows.size());
        top(main).findViewById(R.id.et_search).performClick();
        Host.waitFor("the tab's hot tags", () -> Host.view(top(main), "社区底商") != null);
        EditText keyword = top(main).findViewById(R.id.et_search);
        keyword.setText("路");
        // The IME search action submits as the keyboard's search key does.
        rows = load(main, () -> keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals("共找到2套房源", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("淮河路名都 商场店铺 转让 59㎡", "习友路新苑 商场店铺 转让 252㎡"), rows);

        String[][] tabs = {{"租商铺", " 出租 ", "临街商铺", "商场店铺", "社区底商"},
                {"买商铺", " 出售 ", "临街商铺", "商场店铺", "社区底商"},
                {"租写字楼", " 出租 ", "纯写字楼", "商住楼", "创意园区"},
                {"买写字楼", " 出售 ", "纯写字楼", "商住楼", "创意园区"}};
        for (String[] tab : tabs) {
            rows = load(main, () -> Host.tap(main, tab[0]));
            // The tab name is the failure message, to show which tab broke.
            assertEquals(tab[0], 5, rows.size());
            all(rows, Arrays.copyOfRange(tab, 1, tab.length));
        }

        // 买写字楼: the static 类型 button opens the type popup; 商住楼 leaves 3021 and 3024
        Host.tap(main, "类型");
        rows = load(main, () -> Host.tap(main, "商住楼"));
        assertEquals(Arrays.asList("翡翠湖畔花园 商住楼 出售 422㎡", "亳州路公寓 商住楼 出售 91㎡"), rows);

        // the header had scrolled away for the popup, the filter bar standing in; a drag down brings the tabs back
        View header = top(main).findViewById(R.id.scrollable_layout);
        View bar = top(main).findViewById(R.id.ftb_filter);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The header has scrolled away, so the drag below has something to undo.
        assertTrue(header.getScrollY() > 0);
        drag(header, 400);
        assertEquals(0, header.getScrollY());
        assertEquals(View.GONE, bar.getVisibility());

        // 租写字楼, search "花园": only the office to rent at 怀宁路花园 (not the shops or the office for sale)
        load(main, () -> Host.tap(main, "租写字楼"));
        top(main).findViewById(R.id.et_search).performClick();
        Host.pass(Duration.ofMillis(500));
        assertTrue(((SupportActivity) main).getTopFragment() instanceof SearchFragment);
        Host.waitFor("the tab's hot tags", () -> Host.view(top(main), "纯写字楼") != null);
        EditText input = top(main).findViewById(R.id.et_search);
        input.setText("花园");
        rows = load(main, () -> input.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertTrue(((SupportActivity) main).getTopFragment() instanceof BusinessHouseFragment);
        assertEquals(Arrays.asList("怀宁路花园 商住楼 出租 707㎡", "杏林花园 创意园区 出租 262㎡"), rows);
        assertEquals("花园", ((TextView) top(main).findViewById(R.id.et_search)).getText().toString());
    }

    /** The visible input under root whose hint is hint. */
    static EditText field(View root, String hint) {
        if (root instanceof EditText && root.isShown() && hint.contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        // Depth-first, returning the first match in child order, or null when none matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRentRangeWithNoMatchOffersTheKindsNewestAndOpensTheirDetail() {
        Activity main = Host.launch(true);
        load(main, () -> Host.tap(main, "商业地产"));
        load(main, () -> Host.tap(main, "租商铺"));
        Host.tap(main, "租金");
        // A 1 to 2 rent range matches nothing, which brings up the fallback list.
        field(main.getWindow().getDecorView(), "最低价").setText("1");
        field(main.getWindow().getDecorView(), "最高价").setText("2");
        Host.tap(main, "确定");
        Host.waitFor("no match", () -> Host.view(main.getWindow().getDecorView(), "猜你喜欢") != null);
        assertTrue(Host.view(top(main), "没有找到相关房源") != null);
        assertEquals("1-2", ((TextView) Host.view(top(main), "1-2")).getText().toString());
        RecyclerView rv = top(main).findViewById(R.id.rv_content);
        assertEquals(6, rv.getAdapter().getItemCount());
        // Position 1 holds the first suggested listing.
        View first = rv.getLayoutManager().findViewByPosition(1);
        assertEquals("西园新村 临街商铺 出租 106㎡", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
        // detail_params carries the kind first and the listing's id second.
        List<DeitcParamsEntity> params = (List<DeitcParamsEntity>) detail.getSerializableExtra("detail_params");
        assertEquals("business", params.get(0).getValue());
        assertEquals("3008", params.get(1).getValue());
    }

    @Test
    public void theMoreFilterSortsByRentAndNarrowsBySize() {
        Activity main = Host.launch(true);
        load(main, () -> Host.tap(main, "商业地产"));
        load(main, () -> Host.tap(main, "租商铺"));
        Host.tap(main, "筛选");
        // Both taps run inside the action, so the toast reset comes before them.
        List<String> rows = load(main, () -> {
            Host.tap(main, "价格从低到高");
            Host.tap(main, "确定");
        });
        assertEquals(Arrays.asList("天鹅湖畔 商场店铺 出租 39㎡", "植物园南岸 社区底商 出租 51㎡", "西园新村 临街商铺 出租 106㎡",
                "双岗新村 商场店铺 出租 152㎡", "怀宁路花园 社区底商 出租 245㎡"), rows);
        assertEquals(Arrays.asList("3500", "5700", "8900", "17800", "20300"),
                column(top(main).findViewById(R.id.rv_content), R.id.tv_total_price));
        // The button's label counts the active filters: one after sorting, two after the size
        // range.
        Host.tap(main, "筛选(1)");
        rows = load(main, () -> {
            Host.tap(main, "100-200㎡");
            Host.tap(main, "确定");
        });
        assertEquals(Arrays.asList("西园新村 临街商铺 出租 106㎡", "双岗新村 商场店铺 出租 152㎡"), rows);
        assertTrue(Host.view(top(main), "筛选(2)") != null);
    }

    @After
    public void backendBack() {
        // Calls Host.backend() after every test, as the failure tests do to resume loading, so a
        // stopped backend does not carry into later tests.
        Host.backend();
    }

    @Test
    public void aFailedLoadSaysSoAndItsRetryLoadsTheTab() {
        Activity main = Host.launch(true);
        load(main, () -> Host.tap(main, "商业地产"));
        Host.stopBackend();
        // Reset so the toast checked below can only come from the failed load.
        ShadowToast.reset();
        Host.tap(main, "买写字楼");
        Host.waitFor("the failure", () -> Host.view(top(main).getRootView(), "加载失败，点击重试") != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Host.backend();
        List<String> rows = load(main, () -> Host.tap(main, "加载失败，点击重试"));
        assertEquals(5, rows.size());
        all(rows, " 出售 ", "纯写字楼", "商住楼", "创意园区");
    }
}
