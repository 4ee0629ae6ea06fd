/*
 * Drives the search screen, opened either from the home box or from a list's own box. The helpers
 * open it, type, submit through the keyboard search action and read the history list, pausing so
 * asynchronous loads and screen changes can settle. The tests check suggestions with their counts,
 * a submit that opens the second-hand list filtered by the keyword, history that keeps six entries
 * per opening context with the newest first, clearing, an empty keyword that saves nothing, and a
 * failed hot-tag load that can be retried before a tag and a suggestion open their lists.
 */
package com.ellador.house;

import static com.ellador.house.SecondHouseTest.rows;
import static com.ellador.house.SecondHouseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ellador.house.fragment.CommunityHouseFragment;
import com.ellador.house.fragment.SearchFragment;
import com.ellador.house.fragment.SecondHouseFragment;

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

/** Home search box → SearchFragment: hot tags, suggestions, submit with history, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    /**
     * Returns Object so callers can test the fragment type with instanceof.
     */
    private static Object top(Activity a) {
        return ((SupportActivity) a).getTopFragment();
    }

    /** Home → tap the search box; waits for the hot tags. */
    private static View openSearch(Activity main) {
        View root = searchScreen(main, "搜索小区、房源");
        Host.waitFor("hot tags", () -> Host.view(root, "地铁房") != null);
        return root;
    }

    /**
     * Tapping the text shown in the box, the hint on home or the keyword on a list, must put
     * SearchFragment on top.
     */
    private static View searchScreen(Activity a, String box) {
        Host.tap(a, box);
        assertTrue(top(a) instanceof SearchFragment);
        return ((SearchFragment) top(a)).getView();
    }

    private static void type(View root, String text) {
        ((EditText) root.findViewById(R.id.et_search)).setText(text);
    }

    /**
     * IME_ACTION_SEARCH submits as the keyboard's search key would, and the pause lets the list
     * screen come up.
     */
    private static void submit(View root) {
        ((EditText) root.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.pass(Duration.ofMillis(500));
    }

    /**
     * The pause lets the history refresh, and a hidden history list counts as no entries.
     */
    private static List<String> history(View root) {
        RecyclerView h = root.findViewById(R.id.frv_history);
        Host.pass(Duration.ofMillis(100));
        return h.isShown() ? Host.texts(h) : new ArrayList<>();
    }

    private static void back(Activity a) {
        a.onBackPressed();
        Host.pass(Duration.ofMillis(500));
    }

    @Test
    public void keywordSuggestsOpensFilteredListKeepsHistoryAndDeleteClearsIt() {
        Activity main = Host.launch(true);
        View search = openSearch(main);
        // Clears any history already shown so the expected order below holds.
        if (Host.view(search, "清除") != null) {
            Host.tap(main, "清除");
        }

        type(search, "湖");
        RecyclerView suggestions = search.findViewById(R.id.rv_search_content);
        // Four suggestion rows are expected, each with a community and its count, giving the eight
        // texts below.
        Host.waitFor("suggestions", () -> suggestions.isShown() && suggestions.getChildCount() == 4);
        List<String> shown = Host.texts(suggestions);
        assertEquals(Arrays.asList("翡翠湖畔花园", "3套", "滨湖世纪城春融苑", "3套", "滨湖明珠", "3套", "天鹅湖畔", "2套"),
                shown);

        submit(search);
        assertTrue(top(main) instanceof SecondHouseFragment);
        List<View> list = rows(main);
        assertEquals("共找到11套房源", ShadowToast.getTextOfLatestToast());
        for (View row : list) {
            assertTrue(text(row, R.id.tv_content), text(row, R.id.tv_content).contains("湖"));
        }
        assertEquals("湖", ((android.widget.TextView) ((SecondHouseFragment) top(main)).getView()
                .findViewById(R.id.et_search)).getText().toString());

        // One back leaves the list and one leaves the search screen, so openSearch can tap the
        // home box again.
        back(main);
        back(main);
        search = openSearch(main);
        type(search, "没有这个小区");
        // An unknown keyword shows the empty text and hides the suggestion list.
        View empty = search.findViewById(R.id.tv_search_empty);
        Host.waitFor("the empty text", empty::isShown);
        assertFalse(search.findViewById(R.id.rv_search_content).isShown());
        type(search, "新");
        submit(search);
        assertTrue(top(main) instanceof SecondHouseFragment);
        for (View row : rows(main)) {
            assertTrue(text(row, R.id.tv_content), text(row, R.id.tv_content).contains("新"));
        }

        back(main);
        back(main);
        search = openSearch(main);
        // Newest first: 新 was submitted after 湖.
        assertEquals(Arrays.asList("新", "湖"), history(search));
        Host.tap(main, "清除");
        assertTrue(history(search).isEmpty());
        back(main);
        assertTrue(history(openSearch(main)).isEmpty());
    }

    @Test
    public void historyKeepsTheNewestSixOfItsOwnContextAndAnEmptyKeywordSavesNone() {
        Activity main = Host.launch(true);
        View search = openSearch(main);
        if (Host.view(search, "清除") != null) {
            Host.tap(main, "清除");
        }
        // A submit with nothing typed still opens the full list of 60 but adds no history entry.
        submit(search);
        assertTrue(top(main) instanceof SecondHouseFragment);
        rows(main);
        assertEquals("共找到60套房源", ShadowToast.getTextOfLatestToast());
        back(main);
        // Each back returns from the list to the same search screen, so all seven keywords are
        // submitted from one context.
        for (String kw : Arrays.asList("湖", "新", "花园", "公寓", "小区", "路", "苑")) {
            type(search, kw);
            submit(search);
            assertTrue(top(main) instanceof SecondHouseFragment);
            back(main);
        }
        back(main);
        // Only the newest six are kept, so the first keyword, 湖, has dropped out.
        assertEquals(Arrays.asList("苑", "路", "小区", "公寓", "花园", "新"), history(openSearch(main)));
        back(main);

        Host.tap(main, "二手房");
        rows(main);
        ((android.support.v4.app.Fragment) top(main)).getView().findViewById(R.id.et_search).performClick();
        Host.pass(Duration.ofMillis(500));
        assertTrue(top(main) instanceof SearchFragment);
        View listSearch = ((SearchFragment) top(main)).getView();
        assertFalse(history(listSearch).contains("苑"));
        type(listSearch, "滨湖");
        submit(listSearch);
        // The list now shows 滨湖 in its box, and tapping that opens search again with 滨湖 at the
        // head of this context's history.
        View again = searchScreen(main, "滨湖");
        again.findViewById(R.id.iv_delete_input).performClick();
        assertEquals("滨湖", history(again).get(0));
        back(main);
        back(main);
        // Home's history is untouched by the list-context searches.
        assertEquals("苑", history(openSearch(main)).get(0));
    }

    @Test
    public void failedTagsRetryThenATagAndASuggestionOpenTheirLists() {
        Activity main = Host.launch(true);
        // The finally block restarts the backend even when an assertion fails, so the later steps
        // see it running.
        Host.stopBackend();
        try {
            View search = searchScreen(main, "搜索小区、房源");
            Host.waitFor("the load-fail view", () -> Host.view(search, "加载失败，点击重试") != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            type(search, "湖");
            Host.waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null);
            assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
            // A failed suggestion load hides the spinner and shows the empty text instead.
            assertFalse(search.findViewById(R.id.loading).isShown());
            assertTrue(search.findViewById(R.id.tv_search_empty).isShown());
            type(search, "");
        } finally {
            Host.backend();
        }
        // The retry reloads the hot tags now that the backend is back.
        Host.tap(main, "加载失败，点击重试");
        View search = ((SearchFragment) top(main)).getView();
        Host.waitFor("hot tags", () -> Host.view(search, "蜀山区") != null);

        Host.tap(main, "蜀山区");
        assertTrue(top(main) instanceof SecondHouseFragment);
        rows(main);
        assertEquals("共找到18套房源", ShadowToast.getTextOfLatestToast());
        back(main);

        type(search, "湖");
        Host.waitFor("suggestions", () -> Host.view(search, "滨湖明珠") != null);
        Host.tap(main, "滨湖明珠");
        // A suggestion opens that community's own list rather than the keyword list, so every one
        // of its three rows starts with the name.
        assertTrue(top(main) instanceof CommunityHouseFragment);
        List<View> rows = rows(main);
        assertEquals(3, rows.size());
        for (View row : rows) {
            assertTrue(text(row, R.id.tv_content), text(row, R.id.tv_content).startsWith("滨湖明珠 "));
        }
    }
}
