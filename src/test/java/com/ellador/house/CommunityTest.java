/*
 * Compares the community screens with /appapi/data.json, read through communities(). The first
 * page is checked against the file's first ten communities. The nearby sort is checked against all
 * communities ordered by great-circle distance from the stub_location coordinates. Keyword
 * searches are checked against the names containing the keyword. search opens the search screen
 * and types a keyword; tests then either submit it with IME_ACTION_SEARCH or tap a suggestion,
 * which leads into one community's sale or rental list whose rows must all belong to it.
 */
package com.ellador.house;

import static com.ellador.house.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Community prices (小区房价) with the nearby sort and the keyword, one community's sale and rental lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityTest {

    static JsonArray communities() {
        // The resource is read as UTF-8 so the Chinese names compare equal to the screen texts;
        // the array order is the order the first page is expected to show.
        return new JsonParser().parse(new InputStreamReader(CommunityTest.class.getResourceAsStream("/appapi/data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("communities");
    }

    /** Types kw into the search screen opened from the top screen's search bar. */
    private static EditText search(Activity a, String kw) {
        // Tapping the bar opens the search screen. After the pause, top(a) is that new screen, and
        // its own et_search receives the keyword.
        top(a).findViewById(R.id.et_search).performClick();
        Host.pass(Duration.ofMillis(500));
        EditText et = top(a).findViewById(R.id.et_search);
        et.setText(kw);
        return et;
    }

    /**
     * Haversine distance on a sphere of radius 6371000 m; 0.01° of latitude comes to about 1112 m.
     */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180;
        double h = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    @Test
    public void communityPricesShowOnSaleCountsAndNearbySortsByDistanceFromTheDevice() {
        Activity main = home();
        Host.tap(main, "小区房价");
        Host.waitFor("the communities", () -> titles(main).size() == 10);
        JsonArray all = communities();
        List<String[]> rows = rows(main, R.id.tv_content, R.id.rtv_tag_one, R.id.tv_total_price, R.id.tv_price_trend);
        for (int i = 0; i < 10; i++) {
            String[] r = rows.get(i);
            // Rows appear in the file's order.
            assertEquals(all.get(i).getAsJsonObject().get("name").getAsString(), r[0]);
            assertEquals("在售二手房：3套", r[1]);                       // hids 1–14 have three listings each
            // The total price must be exactly five digits, and the trend a signed or unsigned
            // percentage with two decimals, such as "-1.25%".
            assertTrue(r[2].matches("\\d{5}") && r[3].matches("[+-]?\\d+\\.\\d\\d%"));
        }
        assertColouredBySign(top(main).findViewById(R.id.tv_price_trend));

        Host.tap(main, "附近");
        choose(main, "附近");
        // Granting the permission lets the list re-sort around the position given by
        // stub_location_lat and stub_location_lng.
        Host.answerPermissions(main, true);
        double lat = Double.parseDouble(main.getString(R.string.stub_location_lat));
        double lng = Double.parseDouble(main.getString(R.string.stub_location_lng));
        List<String> nearest = new ArrayList<>();
        List<JsonObject> byDistance = new ArrayList<>();
        all.forEach(c -> byDistance.add(c.getAsJsonObject()));
        // Sorting every community and keeping the first ten gives the expected first page of the
        // nearby order.
        byDistance.sort(Comparator.comparingDouble(c -> metres(lat, lng, c.get("lat").getAsDouble(), c.get("lng").getAsDouble())));
        for (int i = 0; i < 10; i++) {
            nearest.add(byDistance.get(i).get("name").getAsString());
        }
        Host.waitFor("the nearest first", () -> titles(main).equals(nearest));
        assertEquals("暂无在售二手房", rows(main, R.id.rtv_tag_one).get(0)[0]);  // 习友路新苑 has nothing on sale
    }

    @Test
    public void aKeywordFiltersCommunitiesAndOneCommunitysListsShowOnlyItsListings() {
        Activity main = home();
        Host.tap(main, "小区房价");
        Host.waitFor("the communities", () -> titles(main).size() == 10);
        RecyclerView list = top(main).findViewById(R.id.rv_content);
        list.scrollToPosition(0);
        Host.pass(Duration.ofMillis(50));
        list.smoothScrollToPosition(10);                                    // to the end: page 2 comes under page 1
        // Loading page 2 first shows that the later search replaces the loaded pages rather than
        // adding to them.
        Host.waitFor("page 2", () -> list.getAdapter().getItemCount() == 21);
        search(main, "湖").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> lake = new ArrayList<>();
        communities().forEach(c -> {
            String name = c.getAsJsonObject().get("name").getAsString();
            if (name.contains("湖")) {
                lake.add(name);
            }
        });
        Host.waitFor("the communities named with 湖", () -> titles(main).equals(lake));
        // This price is kept to compare with the community's own page later.
        String price = rows(main, R.id.tv_content, R.id.tv_total_price).get(0)[1];   // 翡翠湖畔花园
        // A keyword matching nothing leaves no titles and shows 暂无数据.
        search(main, "不存在").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor("no community", () -> Host.view(top(main), "暂无数据") != null);
        assertTrue(titles(main).isEmpty());

        // The keyword is not submitted; the suggestion appears while typing.
        search(main, "翡翠");
        Host.waitFor("the suggestion", () -> Host.view(top(main), "翡翠湖畔花园") != null);
        Host.tap(main, "翡翠湖畔花园");
        Host.waitFor("its listings", () -> text(top(main), R.id.tv_title).equals("翡翠湖畔花园（二手房）")
                && !rows(main, R.id.tv_content).isEmpty());
        View header = top(main);
        assertEquals("翡翠湖畔花园", text(header, R.id.tv_name));
        assertEquals("3", text(header, R.id.tv_house_num));
        assertEquals(price, text(header, R.id.tv_price));
        List<String[]> homes = rows(main, R.id.tv_content, R.id.tv_average_price);
        assertEquals(3, homes.size());
        double sum = 0;
        for (String[] h : homes) {
            assertTrue(h[0], h[0].startsWith("翡翠湖畔花园 "));
            // Each tv_average_price is read as a whole number once 元/㎡ is dropped.
            sum += Integer.parseInt(h[1].replace("元/㎡", ""));
        }
        // Listings at 15000, 15100 and 15200 average to 15100, which must equal the list's price.
        assertEquals("the community's price is its listings' average", price, String.valueOf(Math.round(sum / 3)));

        // A fresh home activity starts the rental path on its own.
        Activity again = home();
        Host.tap(again, "租房");
        // With an empty keyword, the search screen shows its hot tags.
        search(again, "");
        Host.waitFor("the hot tags", () -> Host.view(top(again), "杏花公园壹号") != null);
        Host.tap(again, "杏花公园壹号");
        Host.waitFor("its rentals", () -> text(top(again), R.id.tv_title).equals("杏花公园壹号（租房）")
                && !rows(again, R.id.tv_content).isEmpty());
        List<String> rentals = titles(again);
        assertEquals(2, rentals.size());
        List<String> whole = new ArrayList<>();
        for (String t : rentals) {
            assertTrue(t, t.startsWith("杏花公园壹号 "));
            // Whole-flat rentals carry " 整租 " in their titles; the filter must keep exactly these.
            if (t.contains(" 整租 ")) {
                whole.add(t);
            }
        }
        Host.tap(again, "方式");
        choose(again, "整租");
        Host.waitFor("its whole-flat rentals", () -> titles(again).equals(whole));
    }

    @Test
    public void refusedLocationKeepsTheListAndACommunityWithNothingOnSaleHasNoListings() {
        Activity main = home();
        Host.tap(main, "小区房价");
        Host.waitFor("the communities", () -> titles(main).size() == 10);
        List<String> first = titles(main);
        Host.tap(main, "附近");
        choose(main, "附近");
        // Refusing the permission must leave the first order unchanged once 加载中... is gone.
        Host.answerPermissions(main, false);
        Host.waitFor("the list without location", () -> Host.view(top(main), "加载中...") == null);
        assertEquals(first, titles(main));

        search(main, "习友路").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting 习友路 leaves exactly one community.
        Host.waitFor("the one community", () -> titles(main).equals(List.of("习友路新苑")));
        assertEquals("暂无在售二手房", rows(main, R.id.rtv_tag_one).get(0)[0]);
        search(main, "习友");
        Host.waitFor("the suggestion", () -> Host.view(top(main), "习友路新苑") != null);
        Host.tap(main, "习友路新苑");
        Host.waitFor("its empty list", () -> text(top(main), R.id.tv_title).equals("习友路新苑（二手房）")
                && Host.view(top(main), "暂无数据") != null);
        assertEquals("习友路新苑", text(top(main), R.id.tv_name));
        // The header counts 0 listings and the list has no rows.
        assertEquals("0", text(top(main), R.id.tv_house_num));
        assertTrue(titles(main).isEmpty());
    }
}
