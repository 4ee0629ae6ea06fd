/*
 * Drives the loan calculator screen through Robolectric. Each test opens it from the home screen,
 * fills the price, and picks the ratio, term and rate from bottom dialogs through pick. It then
 * taps 开始计算 and waits in waitResult until tv_payments has text. The first test recomputes the
 * equal-instalment and equal-principal figures from the rate read off the screen and compares them
 * as two-decimal strings made by money. The second checks the toast for each missing input in
 * turn, then how the combined loan splits between et_gjj_price and et_sy_price.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan calculator's input (calculatorjson.json, the choice dialogs) and the server's result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalculatorTest {

    /** Taps the option showing text in the bottom dialog that is open. */
    private static void pick(String text) {
        // The label found is often a TextView inside a clickable row, so the loop climbs through
        // parents until it reaches a view that takes clicks.
        View v = Host.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("the dialog shows no " + text, v != null);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Letting 300 ms pass gives the dialog time to close and the choice time to reach the form
        // before the next tap.
        Host.pass(java.time.Duration.ofMillis(300));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String money(double v) {
        // Uses two decimals in the default locale, so 4581.5 becomes "4581.50", the form the
        // screen is asserted to show.
        return String.format("%.2f", v);
    }

    private static Activity calculator() {
        // The calculator opens inside the home activity, so that activity is returned for every
        // later lookup.
        Activity main = Screen.home();
        Host.tap(main, "房贷计算");
        return main;
    }

    private static void waitResult(Activity main) {
        // The result counts as ready only when tv_payments exists and is non-empty; an empty field
        // means the result has not arrived yet.
        Host.waitFor("the result", () -> main.findViewById(R.id.tv_payments) != null && !text(main, R.id.tv_payments).isEmpty());
    }

    @Test
    public void commercialLoanOfSeventyPercentOverTwentyYearsGivesTheTextbookPayments() {
        Activity main = calculator();
        Host.tap(main, "商业贷款");
        ((EditText) main.findViewById(R.id.et_house_price)).setText("100");
        Host.tap(main, "贷款比例");
        pick("7成");
        assertEquals("70", text(main, R.id.et_loan_price));
        Host.tap(main, "贷款年限");
        pick("20年");
        String rateText = text(main, R.id.tv_loan_sy_rate);            // "基准利率(4.9)%", the asset's first rate
        // Takes the text between the parentheses, so "基准利率(4.9)%" gives 4.9.
        double rate = Double.parseDouble(rateText.substring(rateText.indexOf('(') + 1, rateText.indexOf(')')));
        Host.tap(main, "开始计算");
        waitResult(main);

        // A price of 100 at 7成 gives 70 on screen, which is 700000 as a sum; 20 years gives 240
        // months.
        double p = 700000;
        int n = 240;
        // Turns the annual percent into a monthly fraction: 4.9 / 1200 ≈ 0.0040833.
        double r = rate / 1200;
        double f = Math.pow(1 + r, n);
        // Equal-instalment formula P·r·f / (f − 1) with f = (1+r)^n; at 4.9 over 240 months this
        // comes to about 4581 a month.
        double monthly = p * r * f / (f - 1);
        assertEquals(money(monthly), text(main, R.id.tv_payments));
        // Total interest is all instalments less the principal.
        assertEquals(money(monthly * n - p), text(main, R.id.tv_interest));
        assertEquals(money(monthly * n), text(main, R.id.tv_payments_all));
        assertEquals("240", text(main, R.id.tv_loan_months));
        assertEquals("70.00", text(main, R.id.tv_loan_num));

        // The test reads right after switching, with no second 开始计算. The first month is p/n of
        // principal plus a month's interest on all of p: 2916.67 + 2858.33 = 5775.00. Interest
        // over the term falls linearly, so it sums to p·r·(n+1)/2.
        Host.tap(main, "等额本金");
        assertEquals(money(p / n + p * r), text(main, R.id.tv_payments));
        assertEquals(money(p * r * (n + 1) / 2), text(main, R.id.tv_interest));
    }

    @Test
    public void calculateAsksForMissingInputsAndTheCombinedPartsKeepSumming() {
        Activity main = calculator();
        Host.tap(main, "开始计算");
        // Each tap reports only the first missing input, in the order price, ratio, term.
        assertEquals("请填写房价总额", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_house_price)).setText("100");
        Host.tap(main, "开始计算");
        assertEquals("请选择贷款比例", ShadowToast.getTextOfLatestToast());
        Host.tap(main, "贷款比例");
        pick("7成");
        Host.tap(main, "开始计算");
        assertEquals("请选择贷款年限", ShadowToast.getTextOfLatestToast());

        // Switching to 组合贷款 puts the whole loan of 70 into et_sy_price; typing into et_gjj_price
        // takes its share from there, so the two keep summing to 70.
        Host.tap(main, "组合贷款");
        EditText gjj = main.findViewById(R.id.et_gjj_price);
        EditText sy = main.findViewById(R.id.et_sy_price);
        assertEquals("70", sy.getText().toString());
        gjj.setText("90");                                              // more than the loan: capped at it
        assertEquals("70", gjj.getText().toString());
        // The cap leaves nothing for the other part, so its field is empty rather than "0".
        assertEquals("", sy.getText().toString());
        // 70 − 30 leaves 40 for et_sy_price.
        gjj.setText("30");
        assertEquals("40", sy.getText().toString());
        Host.tap(main, "贷款年限");
        pick("20年");
        Host.tap(main, "商贷利率");
        pick("基准利率1.1倍(5.39)%");
        assertEquals("5.39%", text(main, R.id.tv_sy_rate));
        Host.tap(main, "开始计算");
        waitResult(main);

        int n = 240;
        // The 30 part (300000) is priced at 3.25 and the 40 part (400000) at the chosen 5.39; each
        // part is an equal-instalment loan, and their monthly payments are added.
        double rf = 3.25 / 1200;
        double rl = 5.39 / 1200;
        double f = Math.pow(1 + rf, n);
        double l = Math.pow(1 + rl, n);
        double monthly = 300000 * rf * f / (f - 1) + 400000 * rl * l / (l - 1);
        assertEquals(money(monthly), text(main, R.id.tv_payments));
        // tv_loan shows the combined principal, 300000 + 400000.
        assertEquals("700000.00", text(main, R.id.tv_loan));
    }
}
