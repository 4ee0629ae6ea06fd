/*
 * Opens 地图找房 from a home screen that has its site config, then checks the markers, the map's
 * centre and zoom, and the listing popup while area, price, type and rent filters are tapped. The
 * map SDK draws nothing here, so the test reads markers through reflection: it takes the clusters
 * held by the map's marker click listener and matches them to the map's overlays by position. Each
 * marker is keyed by the text of its item's view, or by the group's size. A marker is tapped by
 * calling that listener directly, as the SDK would. The expected counts and coordinates come from
 * the backend replacement's fixed data.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ellador.house.activity.MapHouseActivity;
import com.ellador.house.fragment.MapHouseFragment;
import com.ellador.house.map.clusterutil.clustering.Cluster;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 地图找房 — area markers with counts, an area's communities, a community's listings, filters and types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapHouseTest {

    /**
     * Looks only at fields declared on the object's own class, not on its superclasses. A missing
     * field fails the test, and a wrong type T shows up only when the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of a view that is drawn into a marker image (it is never attached to a window). */
    static String label(View v) {
        // A TextView gives its text. A group gives its children's labels joined by spaces, so a
        // group of "蜀山区" and "18套" gives "蜀山区 18套". A leaf that is not a TextView gives "", so a
        // group of an ImageView and "18套" gives " 18套".
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        List<String> out = new ArrayList<>();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.add(label(((ViewGroup) v).getChildAt(i)));
            }
        }
        return String.join(" ", out);
    }

    /** The markers on the map by what each shows: the view a single point was drawn from, or a group's size. */
    private static Map<String, Marker> markers(BaiduMap map) {
        // The clusters come from the same listener that tap calls, so each key names exactly what
        // a tap on that marker acts on.
        List<Cluster<?>> clusters = field(field(map, "markerClickListener"), "mClusters");
        Map<String, Marker> out = new LinkedHashMap<>();
        // Loops over a copy of the overlay list, so the loop reads a snapshot.
        for (Object o : new ArrayList<>((List<?>) field(map, "overlays"))) {
            for (Cluster<?> c : clusters) {
                // Positions are compared with ==, so only a cluster holding the very same position
                // object as the marker matches. An overlay with no matching cluster is left out,
                // and a later marker with the same key replaces an earlier one but keeps the
                // earlier one's place in the order.
                if (c.getPosition() == ((Marker) o).getPosition()) {
                    // A single point shows the label of its item's view; a group of 6 points shows
                    // "6个点".
                    out.put(c.getSize() == 1 ? label(((MapHouseFragment.MyItem) c.getItems().iterator().next())
                            .getView()) : c.getSize() + "个点", (Marker) o);
                }
            }
        }
        return out;
    }

    /**
     * The keys must equal the expected list in overlay order, not just contain it.
     */
    private static Map<String, Marker> waitMarkers(BaiduMap map, String... expected) {
        try {
            Host.waitFor("markers", () -> new ArrayList<>(markers(map).keySet()).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            // On timeout this repeats the check as assertEquals, so the failure shows the expected
            // and actual lists instead of only the timeout message.
            assertEquals(Arrays.asList(expected), new ArrayList<>(markers(map).keySet()));
        }
        return markers(map);
    }

    /** Taps a marker: the map calls its marker click listener, as the SDK does. */
    static void tap(BaiduMap map, Marker marker) {
        ((BaiduMap.OnMarkerClickListener) field(map, "markerClickListener")).onMarkerClick(marker);
    }

    @After
    public void backendBack() {
        Host.backend();
    }

    /**
     * Takes the next started intent without checking its target and builds MapHouseActivity from
     * it.
     */
    private static Activity openMap(Activity main) {
        Host.tap(main, "地图找房");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MapHouseActivity.class, intent).setup().get();
    }

    private static BaiduMap mapOf(Activity act) {
        return ((MapView) act.findViewById(R.id.mv_map)).getMap();
    }

    private static Activity home() {
        Activity main = Host.launch(true);
        // The hotline number appears only after the site config has arrived, so the map opens with
        // it in place.
        Host.waitFor("the site config", () -> Host.view(main.getWindow().getDecorView(), "0551-65201234") != null);
        return main;
    }

    @Test
    public void areasCarryCountsAnAreaShowsItsCommunitiesAndACommunityItsListings() {
        Activity act = openMap(home());
        BaiduMap map = mapOf(act);

        Map<String, Marker> areas = waitMarkers(map, "蜀山区 18套", "庐阳区 18套", "包河区 14套", "政务区 10套");
        // The unfiltered area view starts at this centre and zoom 12; the area filter test expects
        // to come back to them after 不限.
        assertEquals(31.8206, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(117.2272, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(12f, map.getMapStatus().zoom, 0);

        // Tapping an area marker replaces the area markers with that area's communities, sets zoom
        // 13 and titles the area filter tab with the area's name.
        tap(map, areas.get("蜀山区 18套"));
        Map<String, Marker> plots = waitMarkers(map, "翡翠湖畔花园 3套", "笔架山公寓 3套", "稻香苑 3套", "西园新村 3套",
                "荷叶地小区 3套", "植物园南岸 3套");
        assertEquals(13f, map.getMapStatus().zoom, 0);
        assertTrue(Host.view(act.findViewById(R.id.ftb_filter), "蜀山区") != null);

        tap(map, plots.get("翡翠湖畔花园 3套"));
        // The popup is read from the application's shadow as the latest PopupWindow shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> rows = rows(popup.getContentView());
        assertEquals(3, rows.size());
        for (String sub : rows) {
            // Each listing's subheading ends with "| " and the community's name, so all three rows
            // belong to the tapped community.
            assertTrue(sub, sub.endsWith("| 翡翠湖畔花园"));
        }
        assertTrue(Host.texts(popup.getContentView()).containsAll(Arrays.asList("翡翠湖畔花园", "3套")));
        Host.view(popup.getContentView(), "×").performClick();
        assertTrue(!popup.isShowing());

        // 100-150万: 翡翠湖畔花园 (168, 174, 329万) and 植物园南岸 drop out, the others have fewer
        Host.tap(act, "总价");
        Host.tap(act, "100-150万");
        waitMarkers(map, "笔架山公寓 1套", "稻香苑 1套", "西园新村 2套", "荷叶地小区 2套");

        // Switching to rentals brings the markers back to the area level with rental counts.
        Host.tap(act, "租房");
        waitMarkers(map, "蜀山区 12套", "庐阳区 12套", "包河区 12套", "政务区 4套");
    }

    @Test
    public void theAreaFilterMovesTheMapAndACommunityListKeepsTheFilters() {
        Activity act = openMap(home());
        BaiduMap map = mapOf(act);
        waitMarkers(map, "蜀山区 18套", "庐阳区 18套", "包河区 14套", "政务区 10套");
        Host.tap(act, "区域");
        Host.tap(act, "庐阳区");
        Host.tap(act, "杏花村街道");
        // Choosing a street under 庐阳区 shows that street's communities directly and moves the map
        // to the street at zoom 15.
        waitMarkers(map, "杏花公园壹号 3套", "杏林花园 3套", "双岗新村 3套");
        assertEquals(31.876, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(117.258, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(15f, map.getMapStatus().zoom, 0);

        Host.tap(act, "户型");
        Host.tap(act, "二室");
        // The 二室 filter lowers each community's count, for example 杏花公园壹号 from 3 to 1.
        Map<String, Marker> plots = waitMarkers(map, "杏花公园壹号 1套", "杏林花园 2套", "双岗新村 2套");
        tap(map, plots.get("杏林花园 2套"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> rows = rows(popup.getContentView());
        assertEquals(2, rows.size());
        for (String sub : rows) {
            assertTrue(sub, sub.startsWith("2室") && sub.endsWith("| 杏林花园"));
        }
        // The toolbar is hidden while the popup is shown; back then closes the popup and shows the
        // toolbar again instead of leaving the activity.
        assertEquals(View.GONE, act.findViewById(R.id.toolbar).getVisibility());
        act.onBackPressed();
        assertTrue(!popup.isShowing());
        assertEquals(View.VISIBLE, act.findViewById(R.id.toolbar).getVisibility());

        Host.tap(act, "杏花村街道");    // the area tab, titled by the choice
        Host.tap(act, "不限");
        // These counts are lower than the unfiltered 18, 18, 14 and 10, so the 二室 filter is still
        // applied after the area is cleared, and the map returns to its starting centre and zoom
        // 12.
        waitMarkers(map, "蜀山区 9套", "庐阳区 7套", "包河区 4套", "政务区 3套");
        assertEquals(31.8206, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(12f, map.getMapStatus().zoom, 0);
    }

    @Test
    public void zoomedOutCloseCommunitiesMergeIntoOneBubbleAndZoomedInSplitAgain() {
        Activity act = openMap(home());
        BaiduMap map = mapOf(act);
        tap(map, waitMarkers(map, "蜀山区 18套", "庐阳区 18套", "包河区 14套", "政务区 10套").get("蜀山区 18套"));
        waitMarkers(map, "翡翠湖畔花园 3套", "笔架山公寓 3套", "稻香苑 3套", "西园新村 3套", "荷叶地小区 3套", "植物园南岸 3套");
        // the user pinches out (the map reports the new status as for a gesture)
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(10).build()));
        tap(map, waitMarkers(map, "6个点").get("6个点"));
        assertEquals("有6个点", ShadowToast.getTextOfLatestToast());
        // Going back to zoom 13 splits the group into the same six single markers.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(13).build()));
        waitMarkers(map, "翡翠湖畔花园 3套", "笔架山公寓 3套", "稻香苑 3套", "西园新村 3套", "荷叶地小区 3套", "植物园南岸 3套");
    }

    @Test
    public void aFailedLoadIsToastedAndTheRetryBringsTheMarkers() {
        Activity main = home();
        // The backend is stopped only after home has loaded, so just the map's first load fails.
        Host.stopBackend();
        Activity act = openMap(main);
        Host.waitFor("the failure", () -> Host.view(act.getWindow().getDecorView(), "加载失败，点击重试") != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // The backend is back before the retry tap, so the retried load can bring the area
        // markers.
        Host.backend();
        Host.tap(act, "加载失败，点击重试");
        waitMarkers(mapOf(act), "蜀山区 18套", "庐阳区 18套", "包河区 14套", "政务区 10套");
    }

    /** The subheadings of the listing rows under root once they have arrived. */
    private static List<String> rows(View root) {
        // Uses the first RecyclerView that a depth-first search under root finds.
        RecyclerView list = findList(root);
        List<String> out = new ArrayList<>();
        Host.waitFor("the community's listings", () -> {
            // Each poll starts from an empty list, so only the last poll's rows are returned.
            // Children without a tv_sub_title are skipped.
            out.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView sub = list.getChildAt(i).findViewById(R.id.tv_sub_title);
                if (sub != null) {
                    out.add(sub.getText().toString());
                }
            }
            return !out.isEmpty();
        });
        return out;
    }

    /**
     * Depth-first and root first; returns null if no RecyclerView is found.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
