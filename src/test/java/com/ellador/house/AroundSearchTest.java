package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ellador.house.activity.AroundSearchActivity;
import com.ellador.house.activity.WebviewActivity;
import com.ellador.house.entity.JSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportActivity;

/** 周边配套 from a community's detail page — a nearby POI search per tab within 2 km. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AroundSearchTest {

    /** The names shown in the info windows of the POI markers (all markers but the centre one), tapped in turn. */
    private static List<String> pois(BaiduMap map) {
        List<String> names = new ArrayList<>();
        // Iterates over a copy so that tapping a marker cannot change the list being walked.
        for (Object o : new ArrayList<>((List<?>) MapHouseTest.field(map, "overlays"))) {
            Marker m = (Marker) o;
            // The centre marker is the one without extra info, as the end of the test asserts, so
            // it is skipped.
            if (m.getExtraInfo() != null) {
                MapHouseTest.tap(map, m);
                String text = MapHouseTest.label(MapHouseTest.field(MapHouseTest.field(map, "infoWindow"), "view"));
                // Only the label's first line, the place name, is kept.
                names.add(text.split("\n")[0]);
            }
        }
        return names;
    }

    @Test
    public void eachTabShowsItsKindWithin2kmAndNoneGivesTheToast() {
        Activity main = Host.launch(true);
        Host.tap(main, "小区房价");
        Host.waitFor("the filters", () -> Host.view(main.getWindow().getDecorView(), "区域") != null);
        Host.tap(main, "区域");
        Host.tap(main, "政务区");
        Host.tap(main, "潜山路社区");
        Host.waitFor("the communities", () -> Host.view(main.getWindow().getDecorView(), "潜山路公寓") != null);
        Host.tap(main, "潜山路公寓");
        Activity web = Robolectric.buildActivity(WebviewActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        WebView page = ((Fragment) ((SupportActivity) web).getTopFragment()).getView().findViewById(R.id.cwv_content);
        // The HTML is loaded after a backend answer, so this waits until it holds the
        // jumpMapAround call.
        Host.waitFor("the page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("jumpMapAround"));

        // the page's 周边配套 link: QFH5.jumpMapAround(lng, lat, title, zoom)
        Matcher call = Pattern.compile("QFH5\\.jumpMapAround\\(([\\d.]+),([\\d.]+),'([^']*)',(\\d+)\\)")
                .matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Robolectric's WebView runs no JavaScript, so the page's call is made directly on the
        // QFH5 interface with the parsed arguments.
        assertTrue(call.find());
        ((JSInterface) shadowOf(page).getJavascriptInterface("QFH5")).jumpMapAround(Double.parseDouble(call.group(1)),
                Double.parseDouble(call.group(2)), call.group(3), Integer.parseInt(call.group(4)));
        Host.pass(java.time.Duration.ofMillis(100));
        Activity around = Robolectric.buildActivity(AroundSearchActivity.class, shadowOf(web).getNextStartedActivity())
                .setup().get();
        assertEquals("潜山路公寓", ((TextView) around.findViewById(R.id.tv_title)).getText().toString());
        BaiduMap map = ((MapView) around.findViewById(R.id.mv_map)).getMap();

        // 交通 (公交): the nearest stops are 2.1 and 2.2 km away
        Host.waitFor("the first search", () -> "搜索不到你需要的信息！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("搜索不到你需要的信息！", ShadowToast.getTextOfLatestToast());
        // Counted after the first empty search; the tabs with results below must not raise it.
        int toasts = ShadowToast.shownToastCount();
        List<?> overlays = MapHouseTest.field(map, "overlays");
        // After an empty search only the centre marker is on the map.
        assertEquals(1, overlays.size());
        Marker centre = (Marker) overlays.get(0);
        assertEquals(31.8021, centre.getPosition().latitude, 1e-9);
        assertEquals(117.2148, centre.getPosition().longitude, 1e-9);

        Host.tap(around, "教育");
        // Names come in overlay order, as pois() taps them.
        assertEquals(Arrays.asList("长江路小学", "实验幼儿园", "科技学院老校区", "师范附属小学"), pois(map));
        Host.tap(around, "美食");    // 徽菜馆 at 2.4 km is out
        assertEquals(Arrays.asList("包河鱼馆", "吴山贡鹅店"), pois(map));
        Host.tap(around, "健康");    // 社区卫生服务中心 at 2.03 km is out
        assertEquals(Arrays.asList("口腔医院"), pois(map));
        Host.tap(around, "生活");
        assertEquals(Arrays.asList("天鹅湖购物中心"), pois(map));
        // The centre marker plus the single 生活 result.
        assertEquals(2, ((List<?>) MapHouseTest.field(map, "overlays")).size());
        assertEquals(toasts, ShadowToast.shownToastCount());    // no more 搜索不到 toasts
        Host.tap(around, "交通");    // nothing found: the last tab's places go, the centre stays
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        overlays = MapHouseTest.field(map, "overlays");
        assertEquals(1, overlays.size());
        // The marker left is the same centre, same latitude and still without extra info.
        assertEquals(centre.getPosition().latitude, ((Marker) overlays.get(0)).getPosition().latitude, 0);
        assertEquals(null, ((Marker) overlays.get(0)).getExtraInfo());
    }
}
