package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ellador.house.activity.FullScreenMapActivity;
import com.ellador.house.activity.MediationDetailActivity;
import com.ellador.house.fragment.MediationDetailFragment;
import com.ellador.house.fragment.StaffDetailFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/** Shops nearest first, a shop's page, its map, its staff, an agent's page and back to the shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AgencyTest {

    /** The data of a backend answer, asked as the app asks it. */
    private static JsonElement api(String query) {
        // The URL is built from the app's own api_base_url string, so the test reads the same
        // backend the app under test reads.
        String base = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
        // try-with-resources closes the stream on both a normal return and a failure.
        try (Reader r = new InputStreamReader(new URL(base + "api/appapi/" + query).openStream(), StandardCharsets.UTF_8)) {
            // Only the "data" member is returned; a body that is not a JSON object throws here.
            return new JsonParser().parse(r).getAsJsonObject().get("data");
        } catch (Exception e) {
            // Any network or parse failure fails the test instead of being taken as an empty
            // answer.
            throw new AssertionError(e);
        }
    }

    /** One field of the first n rows of a backend list. */
    private static List<String> column(String query, String key, int n) {
        JsonArray list = api(query).getAsJsonObject().getAsJsonArray("list");
        List<String> out = new ArrayList<>();
        // Stops at n or at the end of the list, whichever comes first, so a shorter list gives
        // fewer entries, not an error.
        for (int i = 0; i < list.size() && i < n; i++) {
            // A row without key makes get return null and getAsString throw, failing the test.
            out.add(list.get(i).getAsJsonObject().get(key).getAsString());
        }
        return out;
    }

    /** The texts with the given id in the rows of a list on the top screen once it has rows. */
    private static List<String> rows(Activity a, int listId, int textId) {
        List<String> out = new ArrayList<>();
        Host.waitFor("rows", () -> {
            // Rebuilt on every poll so texts from an earlier, half-laid-out pass do not pile up.
            out.clear();
            // The top fragment can have no view yet while it is being attached; that counts as no
            // rows and the wait goes on.
            RecyclerView list = top(a) == null ? null : top(a).findViewById(listId);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                // Hidden or absent texts are skipped, so only what a user can see is compared.
                if (t != null && t.isShown()) {
                    out.add(t.getText().toString());
                }
            }
            // An empty list keeps the wait going.
            return !out.isEmpty();
        });
        return out;
    }

    private static View top(Activity a) {
        // Throws ClassCastException unless the activity is a SupportActivity whose top fragment is
        // a support Fragment.
        return ((android.support.v4.app.Fragment) ((SupportActivity) a).getTopFragment()).getView();
    }

    @Test
    public void nearbyShopsComeNearestFirstAndShopAndAgentPagesShowOnlyTheirOwn() {
        Activity main = Host.launch(true);
        Host.tap(main, "经纪人");
        // The 经纪人 tab asks for location; answering before the request exists would have nothing to
        // answer.
        Host.waitFor("the location request", () -> shadowOf(main).getLastRequestedPermission() != null);
        Host.answerPermissions(main, true);
        // from 31.8206,117.2272: 天鹅湖店 2.4 km, 稻香村店 3.6, 翡翠湖店 4.8, 杏花公园店 7.0, 滨湖店 7.4
        assertEquals(Arrays.asList("链居地产天鹅湖店", "诚信置业稻香村店", "安居房产翡翠湖店", "安居房产杏花公园店", "链居地产滨湖店"),
                rows(main, R.id.rv_content, R.id.tv_title));

        Host.tap(main, "链居地产天鹅湖店");
        // Under Robolectric the tap only records the intent, so the shop activity is built from it
        // here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity shop = Robolectric.buildActivity(MediationDetailActivity.class, intent).setup().get();
        View page = top(shop);
        TextView name = page.findViewById(R.id.tv_name);
        // The page fills after the backend answers, so the name is awaited before it is compared.
        Host.waitFor("the shop", () -> name.getText().length() > 0);
        assertEquals("链居地产天鹅湖店", name.getText().toString());
        // The shop page must show exactly the backend's first three listings of each kind, in
        // backend order.
        assertEquals(column("esflist?sid=4&page=1", "title", 3), rows(shop, R.id.rv_esf, R.id.tv_content));
        assertEquals(column("zflist?sid=4&page=1", "title", 3), rows(shop, R.id.rv_zf, R.id.tv_content));
        // Kept to compare again on the full staff list further down.
        List<String> staff = column("stafflist?sid=4&page=1", "name", 10);
        assertEquals(staff, rows(shop, R.id.rv_staff, R.id.tv_name));

        // the full-screen map shows the shop's marker; tapping it shows the address
        page.findViewById(R.id.v_cover).performClick();
        Activity full = Robolectric.buildActivity(FullScreenMapActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        assertEquals("链居地产天鹅湖店", ((TextView) full.findViewById(R.id.tv_title)).getText().toString());
        BaiduMap map = ((MapView) full.findViewById(R.id.mv_map)).getMap();
        List<Object> overlays = MapHouseTest.field(map, "overlays");
        // Exactly one overlay: the shop's marker and nothing else.
        assertEquals(1, overlays.size());
        Marker marker = (Marker) overlays.get(0);
        JsonObject info = api("shopindex?id=4").getAsJsonObject().getAsJsonObject("shopInfo");
        // A 1e-9 degree tolerance means the marker must use the backend coordinates unchanged.
        assertEquals(info.get("map_lat").getAsDouble(), marker.getPosition().latitude, 1e-9);
        assertEquals(info.get("map_lng").getAsDouble(), marker.getPosition().longitude, 1e-9);
        MapHouseTest.tap(map, marker);
        Object window = MapHouseTest.field(map, "infoWindow");
        assertEquals(info.get("address").getAsString(), MapHouseTest.label(MapHouseTest.field(window, "view")));
        // A touch elsewhere on the map must close the info window.
        full.findViewById(R.id.mv_map).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(null, MapHouseTest.field(map, "infoWindow"));

        Host.tap(shop, "查看门店全部经纪人");
        assertEquals(staff, rows(shop, R.id.rv_content, R.id.tv_name));
        // Index 1 matches staff.get(1), since both read the same list in the same order.
        String uid = column("stafflist?sid=4&page=1", "uid", 10).get(1);
        Host.tap(shop, staff.get(1));
        // Both conditions are needed: the top fragment switches before its view exists.
        Host.waitFor("the agent's page", () -> ((SupportActivity) shop).getTopFragment() instanceof StaffDetailFragment
                && top(shop) != null);
        View agent = top(shop);
        TextView company = agent.findViewById(R.id.tv_company_name);
        Host.waitFor("the agent", () -> company.getText().length() > 0);
        assertEquals(staff.get(1), ((TextView) agent.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("链居地产天鹅湖店", company.getText().toString());
        assertEquals(column("esflist?uid=" + uid + "&page=1", "title", 3), rows(shop, R.id.rv_esf, R.id.tv_content));
        assertEquals(column("zflist?uid=" + uid + "&page=1", "title", 3), rows(shop, R.id.rv_zf, R.id.tv_content));

        // Tapping the agent's company name must lead back to the same shop's page.
        company.performClick();
        Host.waitFor("the shop again", () -> ((SupportActivity) shop).getTopFragment() instanceof MediationDetailFragment);
        assertEquals("链居地产天鹅湖店", ((TextView) top(shop).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void withTheLocationRefusedShopsComeInTheirOwnOrderAndTheAreaFilterKeepsItsShops() {
        Activity main = Host.launch(true);
        Host.tap(main, "经纪人");
        Host.waitFor("the location request", () -> shadowOf(main).getLastRequestedPermission() != null);
        // With location refused, shops come in the backend's own order, not by distance.
        Host.answerPermissions(main, false);
        assertEquals(Arrays.asList("安居房产翡翠湖店", "安居房产杏花公园店", "链居地产滨湖店", "链居地产天鹅湖店", "诚信置业稻香村店"),
                rows(main, R.id.rv_content, R.id.tv_title));
        Host.tap(main, "区域");
        Host.tap(main, "蜀山区");
        Host.tap(main, "稻香村街道");
        // rows() alone would return as soon as any rows showed, including the unfiltered ones, so
        // this waits for the list to shrink to one.
        Host.waitFor("the street's shops", () -> rows(main, R.id.rv_content, R.id.tv_title).size() == 1);
        assertEquals(Arrays.asList("诚信置业稻香村店"), rows(main, R.id.rv_content, R.id.tv_title));
    }
}
