/*
 * Exercises the listing detail page held by an H5Page. It checks the rendered HTML and title, the
 * share sheet's five targets, the QFH5 album and title calls, and the tel: and sms: links handed
 * to the WebView client. It then runs every jump call from h.links(). For each jump, the strings
 * h.run returns are compared with the Bundle of the fragment now on top or with the extras of the
 * started activity. Back is then pressed to return to WebviewFragment before the next call. kv
 * flattens key/value entities into an ordered map so both sides compare as maps.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellador.house.activity.AroundSearchActivity;
import com.ellador.house.activity.WebviewActivity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.entity.HouseParams;
import com.ellador.house.fragment.CalculatorFragment;
import com.ellador.house.fragment.CommunityHouseFragment;
import com.ellador.house.fragment.CommunityRentFragment;
import com.ellador.house.fragment.ReportFragment;
import com.ellador.house.fragment.SecondHouseFragment;
import com.ellador.house.fragment.StaffDetailFragment;
import com.ellador.house.fragment.WebviewFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** A listing's detail page (H5) with its QFH5 bridge, sharing and its tel:/sms: links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTest {

    private static Map<String, String> kv(List<DeitcParamsEntity> params) {
        // LinkedHashMap keeps list order; a repeated key keeps its last value.
        Map<String, String> out = new LinkedHashMap<>();
        for (DeitcParamsEntity p : params) {
            out.put(p.getKey(), p.getValue());
        }
        return out;
    }

    private static void tapIn(View root, String text) {
        View v = Host.view(root, text);
        assertTrue("no visible view shows " + text, v != null);
        // Climbs from the matched label to its clickable ancestor, as pick does for dialogs.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.pass(Duration.ofMillis(500));
    }

    /** The page's link to url is followed: the WebView (SDK 24+) asks its client with a request. */
    private static boolean open(WebView page, String url) {
        // Builds a minimal main-frame GET request with a gesture and no headers. The result is the
        // client's own answer, where true means the app handled the link itself.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    @Test
    public void detailShowsTheListingAndEachBridgeCallOpensItsScreen() {
        H5Page h = new H5Page();
        String[] row = h.row;
        SupportActivity web = h.web;
        WebView page = h.view;
        String html = h.html;
        // row holds the listing's title and price; the HTML must show the title in the h1 and the
        // price in bold before 万.
        assertTrue(html, html.contains("<h1>" + row[0] + "</h1>") && html.contains("<b>" + row[1] + "</b>万"));
        assertEquals(row[0], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        View toolbar = web.findViewById(R.id.ll_toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // share: the five targets, each answered by the stand-in
        for (String target : Arrays.asList("朋友圈", "微信好友", "QQ好友", "QQ空间", "新浪微博")) {
            // The sheet is reopened each round, because tapping a target closes it.
            web.findViewById(R.id.iv_share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            assertTrue(Host.texts(sheet.getWindow().getDecorView()).containsAll(
                    Arrays.asList("朋友圈", "微信好友", "QQ好友", "QQ空间", "新浪微博", "取消")));
            // The count is taken before the tap so the wait sees a new toast even when its text
            // repeats the last one.
            int toasts = ShadowToast.shownToastCount();
            tapIn(sheet.getWindow().getDecorView(), target);
            Host.waitFor("share answer", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("分享失败：客户端未安装", ShadowToast.getTextOfLatestToast());
            assertFalse(sheet.isShowing());
        }

        h.run("QFH5.openAlbum()");
        // openAlbum hides the toolbar, and closeAlbum below brings it back.
        assertEquals(View.GONE, toolbar.getVisibility());
        h.web.onBackPressed();   // the open album keeps the page
        assertFalse(h.web.isFinishing());
        h.run("QFH5.closeAlbum()");
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // tel: asks before calling; sms: opens the SMS app
        String tel = h.between("href=\"tel:", "\"");
        assertTrue(open(page, "tel:" + tel));
        Host.pass(Duration.ofMillis(300));
        // The tel: link only opens a confirmation dialog that names the number.
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定拨打电话：" + tel + " ？"));
        // Dismissing it keeps the dialog out of the later checks.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(open(page, "sms:" + tel));
        Intent sms = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:" + tel, sms.getDataString());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(web);   // off to the SMS app and back
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(web);
        Host.pass(Duration.ofMillis(100));
        // The title set by the page replaces the listing title shown after the resume.
        h.run("QFH5.setTitle('房源详情')");
        assertEquals("房源详情", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        // every jump the page offers
        TreeSet<String> seen = new TreeSet<>();
        Gson gson = new Gson();
        for (String call : h.links()) {
            List<String> a = h.run(call);
            String name = H5Page.name(call);
            seen.add(name);
            // Arguments are read from whatever fragment is on top right after the call; the
            // activity cases ignore them.
            Bundle args = h.top().getArguments();
            switch (name) {
                case "jumpCalculator":
                    assertTrue(h.top() instanceof CalculatorFragment);
                    break;
                case "jumpEsfList":
                    assertTrue(h.top() instanceof SecondHouseFragment);
                    // The call's first argument is a JSON object, which must equal the
                    // second_house_params entries.
                    assertEquals(gson.fromJson(a.get(0), new TypeToken<Map<String, String>>() { }.getType()),
                            kv(((HouseParams) args.getSerializable("second_house_params")).getParams()));
                    break;
                case "jumpReport":
                    assertTrue(h.top() instanceof ReportFragment);
                    assertEquals(a, Arrays.asList(args.getString("TYPE"), String.valueOf(args.getInt("ID"))));
                    break;
                case "jumpXiaoquEsfList":
                case "jumpXiaoquZfList":
                    // Esf calls open CommunityHouseFragment and Zf calls CommunityRentFragment;
                    // argument 0 is the hid and argument 1 the title.
                    assertEquals(name.contains("Esf") ? CommunityHouseFragment.class : CommunityRentFragment.class, h.top().getClass());
                    assertEquals(a.get(1), args.getString("title"));
                    assertEquals(a.get(0), kv((List<DeitcParamsEntity>) args.getSerializable("params_list")).get("hid"));
                    break;
                case "jumpHouseZj":
                    assertTrue(h.top() instanceof StaffDetailFragment);
                    // The arguments come in the order UID, then UNAME.
                    assertEquals(a, Arrays.asList(String.valueOf(args.getInt("UID")), args.getString("UNAME")));
                    break;
                case "jumpHouseDetail": {
                    // This case and the next start an activity instead of a fragment, so if
                    // WebviewFragment stays on top the back press below is skipped.
                    Intent next = shadowOf(web).getNextStartedActivity();
                    assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
                    Map<String, String> want = new LinkedHashMap<>();
                    // The argument is a JSON list of {key, value} objects, flattened in order to
                    // match kv.
                    for (Map<String, String> p : gson.<List<Map<String, String>>>fromJson(a.get(0),
                            new TypeToken<List<Map<String, String>>>() { }.getType())) {
                        want.put(p.get("key"), p.get("value"));
                    }
                    assertEquals(want, kv((List<DeitcParamsEntity>) next.getSerializableExtra("detail_params")));
                    break;
                }
                case "jumpMapAround": {
                    Intent next = shadowOf(web).getNextStartedActivity();
                    assertEquals(AroundSearchActivity.class.getName(), next.getComponent().getClassName());
                    // Doubles are turned into text with String.valueOf, so each argument must read
                    // exactly as Java prints the double; a missing extra would read as 0.
                    assertEquals(a, Arrays.asList(String.valueOf(next.getDoubleExtra("LNG", 0)),
                            String.valueOf(next.getDoubleExtra("LAT", 0)), next.getStringExtra("TITLE"),
                            String.valueOf(next.getIntExtra("ZOOM", 0))));
                    break;
                }
                default:
                    // Any call name not handled above fails the test.
                    throw new AssertionError("unexpected " + call);
            }
            if (!(h.top() instanceof WebviewFragment)) {
                web.onBackPressed();
                // The pause lets the pop finish before WebviewFragment is expected on top again.
                Host.pass(Duration.ofMillis(600));
                assertTrue(h.top() instanceof WebviewFragment);
            }
        }
        // All eight jump names must have been run at least once.
        assertEquals("[jumpCalculator, jumpEsfList, jumpHouseDetail, jumpHouseZj, jumpMapAround, jumpReport, "
                + "jumpXiaoquEsfList, jumpXiaoquZfList]", seen.toString());
    }
}
