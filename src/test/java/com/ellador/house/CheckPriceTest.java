/*
 * Checks the city price page against its own chart. A Recorder canvas captures the axis labels,
 * grid-line heights and point heights the chart draws. From these the six monthly values are
 * rebuilt and compared with the headline price and the monthly rate. The four area bars are then
 * read, and each bar's price is checked against the community list filtered to that area.
 * Host.backend runs after every test, and the failure test also uses it to bring the backend back
 * after Host.stopBackend.
 */
package com.ellador.house;

import static com.ellador.house.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/** The city price check (查房价) from pricetrend, its chart and area bars, and its links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckPriceTest {

    /** Records what the chart draws: texts (axis labels), grid line heights and the points' heights. */
    private static final class Recorder extends Canvas {
        /**
         * Entries are kept in draw order: the test reads texts 0–4 as the y-axis labels from
         * lowest to highest and 5–10 as the six month labels.
         */
        final List<String> texts = new ArrayList<>();
        /**
         * Only the start y is kept; entries 0 and 4 are taken as the bottom and top grid lines.
         */
        final List<Float> lines = new ArrayList<>();
        final List<Float> points = new ArrayList<>();

        Recorder(Bitmap bitmap) {
            // The bitmap gives the canvas the chart's size. The overrides below record without
            // calling the superclass, so nothing is actually painted.
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(startY);
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            points.add(cy);
        }
    }

    @After
    public void backendBack() {
        Host.backend();
    }

    private static double percent(TextView rate) {
        // "-0.35%" gives -0.0035.
        return Double.parseDouble(rate.getText().toString().replace("%", "")) / 100;
    }

    @Test
    public void priceCheckShowsTheHistoryFiguresAMonthlyChartAndAreaAverages() {
        Activity main = home();
        Host.tap(main, "查房价");
        View page = top(main);
        Host.waitFor("the figures", () -> text(page, R.id.tv_price).length() > 0);
        String yearText = text(page, R.id.year_text);           // "2025年5月合肥二手房参考均价"
        // The first four characters are the year, and the text from the sixth character up to 月 is
        // the month, so "2025年5月…" gives 2025-05.
        YearMonth month = YearMonth.of(Integer.parseInt(yearText.substring(0, 4)),
                Integer.parseInt(yearText.substring(5, yearText.indexOf('月'))));

        View chart = page.findViewById(R.id.line_chart);
        // The chart must already be laid out, because createBitmap throws on a zero width or
        // height.
        Recorder canvas = new Recorder(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        assertEquals(6, canvas.points.size());
        List<String> labels = new ArrayList<>();
        // Labels run oldest first and are zero-padded: for May 2025 they are 12月, 01月 … 05月.
        for (int i = 5; i >= 0; i--) {
            labels.add(String.format("%02d月", month.minusMonths(i).getMonthValue()));
        }
        assertEquals(labels, canvas.texts.subList(5, 11));
        double min = Double.parseDouble(canvas.texts.get(0));
        double max = Double.parseDouble(canvas.texts.get(4));
        double bottom = canvas.lines.get(0);
        double top = canvas.lines.get(4);
        double[] v = new double[6];
        for (int i = 0; i < 6; i++) {
            // Screen y grows downward, so the point's distance above the bottom grid line, as a
            // share of the bottom-to-top gap, maps linearly between min and max. A point halfway
            // up gives (min + max) / 2.
            v[i] = min + (bottom - canvas.points.get(i)) / (bottom - top) * (max - min);
        }
        // A tolerance of 1 absorbs the pixel rounding of the rebuilt value.
        assertEquals(Double.parseDouble(text(page, R.id.tv_price)), v[5], 1);
        TextView monthRate = page.findViewById(R.id.tv_rate_month);
        // The monthly rate is the change from the fifth point to the sixth: 15000 to 15030 is
        // 0.002, shown as 0.20%.
        assertEquals((v[5] - v[4]) / v[4], percent(monthRate), 0.0002);
        assertColouredBySign(monthRate);
        assertColouredBySign(page.findViewById(R.id.tv_rate_year));

        RecyclerView bars = page.findViewById(R.id.rv_content);
        // Waiting on the fourth bar's price as well as the bar count keeps the loop below from
        // reading empty texts.
        Host.waitFor("the area bars", () -> bars.getChildCount() == 4
                && ((TextView) bars.getChildAt(3).findViewById(R.id.tv_price)).length() > 0);
        List<String[]> areas = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View bar = bars.getChildAt(i);
            areas.add(new String[]{text(bar, R.id.tv_area_name), text(bar, R.id.tv_price)});
            assertColouredBySign(bar.findViewById(R.id.tv_rate));
        }

        // This count must reappear in the second-hand list's toast, formatted with
        // total_house_num.
        String onSale = text(page, R.id.tv_esf_num);
        Host.tap(main, "在售二手房");
        Host.waitFor("the second-hand list", () -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.total_house_num, onSale), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // Back returns to the price page, and the pause lets that finish before the next tap.
        Host.pass(java.time.Duration.ofMillis(500));

        Host.tap(main, "查看更多小区房价");
        Host.waitFor("the filters", () -> Host.view(top(main), "区域") != null);
        // The filter tab shows the current choice, so after an area is picked the next tap must
        // use that area's name; it starts as 区域.
        String tab = "区域";
        for (String[] area : areas) {
            Host.tap(main, tab);
            choose(main, area[0]);
            choose(main, "不限");
            tab = area[0];
            Host.waitFor("the communities of " + area[0], () -> {
                List<String[]> rows = rows(main, R.id.tv_sub_title);
                // The list is accepted only once it has six rows and every subtitle starts with
                // the area name and " · ", so a stale list from the previous area is never summed.
                return rows.size() == 6 && rows.stream().allMatch(r -> r[0].startsWith(area[0] + " · "));
            });
            double sum = 0;
            for (String[] row : rows(main, R.id.tv_total_price)) {
                sum += Integer.parseInt(row[0]);
            }
            // The bar's price is the rounded mean of the six tv_total_price values: a sum of 90000
            // gives ￥15000.
            assertEquals(area[0], "￥" + Math.round(sum / 6), area[1]);
        }
    }

    @Test
    public void aFailedLoadShowsTheFailureAndRetryLoads() {
        Activity main = home();
        // Stopping the backend before the page opens makes its first load fail.
        Host.stopBackend();
        Host.tap(main, "查房价");
        View page = top(main);
        Host.waitFor("the failure", () -> Host.view(page, "加载失败，点击重试") != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        Host.backend();
        Host.tap(main, "加载失败，点击重试");
        Host.waitFor("the figures", () -> text(page, R.id.tv_price).length() > 0);
        // After a successful retry, the failure text is gone.
        assertTrue(Host.view(page, "加载失败，点击重试") == null);
    }
}
