package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.yokeyword.fragmentation.SupportActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/** What the community, price check and calculator tests read from and do on the screen. */
final class Screen {

    private Screen() {
    }

    static Activity home() {
        Activity main = Host.launch(true);
        View list = main.findViewById(R.id.rv_recommend);
        // The home screen counts as ready once its recommend list is attached.
        Host.waitFor("the home screen", list::isAttachedToWindow);
        return main;
    }

    static View top(Activity a) {
        return ((Fragment) ((SupportActivity) a).getTopFragment()).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last visible view under root showing text (a street list's 不限 comes after the areas' one). */
    private static View last(View root, String text) {
        View found = null;
        // Hidden groups are skipped, so closed menus that still hold matching text are not
        // searched.
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = last(((ViewGroup) root).getChildAt(i), text);
                // A later child's match replaces an earlier one, so the last match in child order
                // wins.
                found = v != null ? v : found;
            }
        }
        return found != null ? found : root instanceof TextView ? Host.view(root, text) : null;
    }

    /** Taps text in the open filter popup (the overlay laid last over the content). */
    static void choose(Activity a, String text) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The popup is taken to be the last child of the content view.
        View v = last(content.getChildAt(content.getChildCount() - 1), text);
        assertTrue("the popup shows no " + text, v != null);
        // The text itself may not take clicks, so this climbs to the first clickable ancestor. One
        // must exist.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Gives the popup time to close and the reload to start.
        Host.pass(Duration.ofMillis(300));
    }

    /** The texts (by id; "" when hidden) of every row of the top screen's list, by position, scrolling through it. */
    static List<String[]> rows(Activity a, int... ids) {
        RecyclerView list = top(a).findViewById(R.id.rv_content);
        // Keyed by adapter position, so a row seen in several passes is kept once and rows come
        // back in list order.
        TreeMap<Integer, String[]> out = new TreeMap<>();
        list.scrollToPosition(0);
        Host.pass(Duration.ofMillis(50));
        // At most 40 half-screen scrolls. Any rows beyond that are not read.
        for (int pass = 0; pass < 40; pass++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView first = row.findViewById(ids[0]);
                // Rows without the first id, or with it empty, are skipped. This leaves out
                // headers and footers.
                if (first == null || first.getText().length() == 0) {
                    continue;
                }
                String[] t = new String[ids.length];
                for (int j = 0; j < ids.length; j++) {
                    TextView v = row.findViewById(ids[j]);
                    // Hidden views give "", so every array keeps one slot per id.
                    t[j] = v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
                }
                out.put(list.getChildAdapterPosition(row), t);
            }
            if (!list.canScrollVertically(1)) {
                break;
            }
            // Half-height steps overlap, so each row is fully laid out in at least one pass.
            list.scrollBy(0, list.getHeight() / 2);
            Host.pass(Duration.ofMillis(50));
        }
        return new ArrayList<>(out.values());
    }

    static List<String> titles(Activity a) {
        List<String> out = new ArrayList<>();
        rows(a, R.id.tv_content).forEach(r -> out.add(r[0]));
        return out;
    }

    /** Rises are red, falls green, no change grey. */
    static void assertColouredBySign(TextView rate) {
        String r = rate.getText().toString();
        // The expected colour follows the leading sign only. Text starting with neither + nor -
        // expects grey.
        int colour = r.startsWith("+") ? 0xFFFF5A59 : r.startsWith("-") ? 0xFF4CB050 : 0xFF999999;
        assertEquals(r, colour, rate.getCurrentTextColor());
    }
}
