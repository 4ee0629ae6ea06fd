/*
 * Reports a listing through the page's jumpReport bridge call and checks the form's validation
 * order: note, phone present, phone format, then SMS code. System.out is teed into a buffer so the
 * test can read the code the backend prints and the report line it logs, and restoreOut reinstalls
 * the real stream after each test. The send button's 60-second count-down is checked both while
 * the form stays open and after the form has been left.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ellador.house.fragment.ReportFragment;
import com.ellador.house.fragment.WebviewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reporting a listing from its detail page, with the SMS code the backend sends (printed to stdout). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReportTest {
    /**
     * Held statically so the tee can forward every byte to the console and restoreOut can put the
     * stream back.
     */
    private static final PrintStream OUT = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @After
    public void restoreOut() {
        System.setOut(OUT);
    }

    private String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void reportNeedsANoteAValidPhoneAndTheSentCode() throws Exception {
        // Each byte goes both to the real console and to the buffer, autoflush is on, and UTF-8
        // lets printed() decode the Chinese text back.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                OUT.write(b);
                printed.write(b);
            }
        }, true, "UTF-8"));
        H5Page page = new H5Page();
        // The first jumpReport call in the page's HTML is run, and its first two results must
        // later appear as type and infoid in the backend's report line.
        String call = H5Page.calls(page.html).stream().filter(c -> c.startsWith("QFH5.jumpReport(")).findFirst().get();
        List<String> a = page.run(call);
        View form = page.top().getView();
        TextView send = form.findViewById(R.id.btn_send_code);
        TextView phone = form.findViewById(R.id.et_phone);
        TextView code = form.findViewById(R.id.tv_sms_code);

        // Each missing field gives its own toast, in the order checked here.
        Host.tap(page.web, "提交");
        assertEquals("请填写备注说明", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.iv_false_status).performClick();
        Host.pass(Duration.ofMillis(300));
        ((TextView) form.findViewById(R.id.et_content)).setText("房子早就卖了");
        Host.tap(page.web, "提交");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits leave the send button disabled and submit names the format error. Eleven
        // digits enable the button.
        phone.setText("1380013800");
        assertFalse(send.isEnabled());
        Host.tap(page.web, "提交");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13800138000");
        assertTrue(send.isEnabled());
        Host.tap(page.web, "提交");
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        send.performClick();
        Host.pass(Duration.ofMillis(100));
        assertEquals("重新发送(60)", send.getText().toString());
        assertFalse(send.isEnabled());
        // Captures the digits of the code the backend prints for this phone and purpose.
        Pattern sent = Pattern.compile("sms code for 13800138000 \\(APP房源举报验证码\\): (\\d+)");
        Host.waitFor("the code", () -> sent.matcher(printed()).find());
        Host.waitFor("the sms answer", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Matcher m = sent.matcher(printed());
        m.find();
        String real = m.group(1);
        // After 61 seconds the 60-second count-down has run out, so the button is back to its
        // first label and enabled.
        Host.pass(Duration.ofSeconds(61));
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        // Picks a code that always differs from the real one, so the submit must fail and the form
        // stays on top.
        code.setText(real.equals("000000") ? "111111" : "000000");
        Host.tap(page.web, "提交");
        Host.waitFor("the wrong-code answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.top() instanceof ReportFragment);

        code.setText(real);
        Host.tap(page.web, "提交");
        Host.waitFor("the report's answer", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.pass(Duration.ofMillis(600));
        assertTrue(page.top() instanceof WebviewFragment);
        assertTrue(printed().contains("[appapi] report: type=" + a.get(0) + " infoid=" + a.get(1)
                + " reason=虚假房源信息 phone=13800138000 content=房子早就卖了"));

        page.run(call);   // a second report, left while its count-down runs: the count-down ends with the screen
        View again = page.top().getView();
        ((TextView) again.findViewById(R.id.et_phone)).setText("13800138000");
        TextView resend = again.findViewById(R.id.btn_send_code);
        resend.performClick();
        Host.pass(Duration.ofMillis(100));
        page.web.onBackPressed();
        Host.pass(Duration.ofMillis(600));
        assertTrue(page.top() instanceof WebviewFragment);
        // After back, the label still shows 60, so no further tick reached the left screen's
        // button.
        Host.pass(Duration.ofSeconds(61));
        assertEquals("重新发送(60)", resend.getText().toString());
    }
}
