/*
 * Exercises the school list: its result toast, the row texts, the region and type filters, the
 * price sort, and a school's detail page in a WebView. Row texts are collected by
 * BusinessHouseTest.load, which runs an action and returns the content column. The detail HTML is
 * searched for its jumpEsfList argument, which is passed straight to the QFH5 bridge object, and
 * the second-hand list that opens must agree with the school's row. A second test stops the
 * backend to see the failure view and checks that its retry keeps the chosen filter; the After
 * hook restarts the backend in either case.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ellador.house.activity.WebviewActivity;
import com.ellador.house.entity.JSInterface;
import com.ellador.house.fragment.SchoolHouseFragment;
import com.ellador.house.fragment.SecondHouseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportActivity;

/** 学区房, its counts, filters and sort, and the school's second-hand link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SchoolHouseTest {

    private static List<String> rows(Activity main, Runnable action) {
        return BusinessHouseTest.load(main, R.id.tv_content, action);
    }

    /** The texts of the row showing name. */
    private static List<String> row(Activity main, String name) {
        // The row is taken as the grandparent of the view showing the name, so this relies on the
        // name sitting two levels below the row.
        return Host.texts((View) Host.view(BusinessHouseTest.top(main), name).getParent().getParent());
    }

    /** The string argument of the page's QFH5.call('...') link, as the page's JavaScript reads it. */
    private static String linkArgument(String html, String call) {
        // Captures the single-quoted argument of QFH5.<call>(...), and the assertion names the
        // call when the page has none.
        Matcher m = Pattern.compile("QFH5\\." + call + "\\('([^']*)'\\)").matcher(html);
        assertTrue(call, m.find());
        Matcher u = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(m.group(1));
        StringBuffer out = new StringBuffer();
        while (u.find()) {
            u.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(u.group(1), 16))));
        }
        return u.appendTail(out).toString();
    }

    @Test
    public void schoolsShowTheirCountsNarrowSortAndLinkToTheirHouses() {
        Activity main = Host.launch(true);
        List<String> all = rows(main, () -> Host.tap(main, "学区房"));
        assertTrue(((SupportActivity) main).getTopFragment() instanceof SchoolHouseFragment);
        assertEquals("共找到6所学校", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("翡翠湖实验小学", "杏花公园小学", "庐阳第一中学", "滨湖明珠中学", "包河花园小学",
                "天鹅湖九年制学校"), all);
        // The first six texts are the name, kind | district | address, the for-sale count, the
        // matched-community count, and a price of 78 with its unit, which the detail check below
        // relies on.
        assertEquals(Arrays.asList("庐阳第一中学", "初中 | 庐阳区 | 庐阳区淮河路20号", "在售二手房9套", "对口小区共3个", "78",
                "万"), row(main, "庐阳第一中学").subList(0, 6));

        Host.tap(main, "区域");
        assertEquals(Arrays.asList("杏花公园小学", "庐阳第一中学"), rows(main, () -> Host.tap(main, "庐阳区")));
        Host.tap(main, "类型");
        assertEquals(Arrays.asList("庐阳第一中学"), rows(main, () -> Host.tap(main, "初中")));
        // Tapping the tab now labelled with the chosen value reopens it, and 不限 clears it, so the
        // sort runs over all six schools.
        Host.tap(main, "庐阳区");
        rows(main, () -> Host.tap(main, "不限"));
        Host.tap(main, "初中");
        rows(main, () -> Host.tap(main, "不限"));
        Host.tap(main, "排序");
        assertEquals(Arrays.asList("庐阳第一中学", "包河花园小学", "杏花公园小学", "滨湖明珠中学", "翡翠湖实验小学",
                "天鹅湖九年制学校"), rows(main, () -> Host.tap(main, "起价从低到高")));

        // the school's page links to its second-hand houses: as many as the row counts, the cheapest at its price
        Host.tap(main, "庐阳第一中学");
        // Robolectric records the started intent instead of launching the activity, so the test
        // builds WebviewActivity from it.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebviewActivity.class, detail).setup().get();
        WebView web = page.findViewById(R.id.cwv_content);
        Host.waitFor("the school's page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The bridge method is called directly with the decoded argument because the shadow
        // WebView runs no page script.
        List<String> houses = BusinessHouseTest.load(page, R.id.tv_content, () ->
                ((JSInterface) shadowOf(web).getJavascriptInterface("QFH5")).jumpEsfList(linkArgument(html, "jumpEsfList")));
        assertTrue(((SupportActivity) page).getTopFragment() instanceof SecondHouseFragment);
        // Nine rows match the school row's 在售二手房9套, and the three allowed prefixes match its
        // 对口小区共3个.
        assertEquals(9, houses.size());
        for (String h : houses) {
            assertTrue(h, h.startsWith("双岗新村 ") || h.startsWith("临泉路小区 ") || h.startsWith("淮河路名都 "));
        }
        List<String> prices = BusinessHouseTest.column(BusinessHouseTest.top(page).findViewById(R.id.rv_content),
                R.id.tv_total_price);
        // The cheapest total price equals the 78 shown on the school's row.
        assertEquals(78, prices.stream().mapToInt(Integer::parseInt).min().getAsInt());
    }

    @After
    public void backendBack() {
        Host.backend();
    }

    @Test
    public void aFailedFilterSaysSoAndItsRetryKeepsTheFilter() {
        Activity main = Host.launch(true);
        rows(main, () -> Host.tap(main, "学区房"));
        // The reset clears older toasts, so the 网络异常 checked below comes from this failed load.
        Host.stopBackend();
        ShadowToast.reset();
        Host.tap(main, "类型");
        Host.tap(main, "小学");
        Host.waitFor("the failure", () -> Host.view(main.getWindow().getDecorView(), "加载失败，点击重试") != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Host.backend();
        // The retry reloads with 小学 still applied, so only the three primary schools come back.
        assertEquals(Arrays.asList("翡翠湖实验小学", "杏花公园小学", "包河花园小学"),
                rows(main, () -> Host.tap(main, "加载失败，点击重试")));
    }
}
