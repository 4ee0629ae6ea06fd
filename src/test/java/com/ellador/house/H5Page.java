package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellador.house.activity.WebviewActivity;
import com.ellador.house.entity.JSInterface;

import me.yokeyword.fragmentation.SupportActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The part of a phone's WebView that Robolectric's lacks, for the detail page: it reads the HTML the app loaded and
 * makes the QFH5 calls the page's script makes, with the values the page passes, on the object the app gave the WebView.
 */
final class H5Page {
    /**
     * Matches QFH5.name( … ) whose arguments are quoted strings or characters other than quotes
     * and parentheses. A parenthesis may appear inside quotes, as in QFH5.setTitle('a(b)'), but an
     * unquoted nested call does not match.
     */
    private static final Pattern CALL = Pattern.compile("QFH5\\.\\w+\\((?:'[^']*'|[^'()])*\\)");
    final SupportActivity web;
    final WebView view;
    final String html;
    /** The home row tapped: {title, price}. */
    final String[] row;
    /**
     * Quoted PAGE fields, mapped from name to decoded value. Unquoted fields are not captured, so
     * PAGE.x for them yields null.
     */
    private final Map<String, String> vars = new HashMap<>();

    /** Home -> first recommended row -> its detail page, loaded and finished, with the page's start script run. */
    H5Page() {
        Activity main = Host.launch(true);
        RecyclerView list = main.findViewById(R.id.rv_recommend);
        Host.waitFor("recommended houses", () -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        row = new String[]{((TextView) first.findViewById(R.id.tv_content)).getText().toString(),
                ((TextView) first.findViewById(R.id.tv_total_price)).getText().toString()};
        first.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        view = web.findViewById(R.id.cwv_content);
        ShadowWebView shadow = shadowOf(view);
        // The app loads the page through loadDataWithBaseURL. This waits until that load has
        // happened.
        Host.waitFor("the detail page", () -> shadow.getLastLoadDataWithBaseURL() != null);
        html = shadow.getLastLoadDataWithBaseURL().data;
        Matcher v = Pattern.compile("(\\w+):('[^']*')").matcher(between("var PAGE={", "};"));
        while (v.find()) {
            vars.put(v.group(1), args(v.group(2)).get(0));
        }
        shadow.getWebViewClient().onPageFinished(view, "");   // the page is done: the app calls QFH5ready()
        // The start script's body ends at the first "}function", so that text must not occur
        // inside it.
        for (String call : calls(between("function initQFH5(){", "}function"))) {
            run(call);
        }
    }

    /**
     * Searches from the first occurrence of from, up to the first occurrence of to after it.
     */
    String between(String from, String to) {
        int i = html.indexOf(from) + from.length();
        return html.substring(i, html.indexOf(to, i));
    }

    /** The QFH5 calls the page's links make, in page order. */
    List<String> links() {
        // Only calls before the first <script> are link calls. Calls inside scripts are not
        // included.
        return calls(html.substring(0, html.indexOf("<script>")));
    }

    static List<String> calls(String script) {
        List<String> out = new ArrayList<>();
        Matcher m = CALL.matcher(script);
        while (m.find()) {
            out.add(m.group());
        }
        return out;
    }

    static String name(String call) {
        // 5 is the length of "QFH5.".
        return call.substring(5, call.indexOf('('));
    }

    Fragment top() {
        return (Fragment) web.getTopFragment();
    }

    /** The arguments of a JavaScript call: '…' strings (\\uXXXX escapes), numbers, booleans, PAGE.x fields. */
    private List<String> args(String s) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.length(); ) {
            char ch = s.charAt(i);
            if (ch == ',' || ch == ' ') {
                i++;
            } else if (ch == '\'') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '\''; i++) {
                    if (s.charAt(i) == '\\') {
                        b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        i += 5;
                    } else {
                        b.append(s.charAt(i));
                    }
                }
                out.add(b.toString());
                i++;
            } else {
                // An unquoted argument runs to the next comma and is trimmed.
                int end = s.indexOf(',', i) < 0 ? s.length() : s.indexOf(',', i);
                String tok = s.substring(i, end).trim();
                out.add(tok.startsWith("PAGE.") ? vars.get(tok.substring(5)) : tok);
                i = end;
            }
        }
        return out;
    }

    /** Makes the call QFH5.name(args) as the page's script does; returns the values passed. */
    List<String> run(String call) {
        // Drops "name(" and the final ")".
        List<String> args = args(call.substring(call.indexOf('(') + 1, call.length() - 1));
        JSInterface js = (JSInterface) shadowOf(view).getJavascriptInterface("QFH5");
        try {
            for (Method m : JSInterface.class.getMethods()) {
                // A method is chosen by its name and its parameter count only.
                if (m.getName().equals(name(call)) && m.getParameterCount() == args.size()) {
                    Object[] values = new Object[args.size()];
                    for (int i = 0; i < values.length; i++) {
                        Class<?> t = m.getParameterTypes()[i];
                        String a = args.get(i);
                        // int, double and boolean parameters are parsed from the text. Every other
                        // type gets the string as it is. For example, "1.5" for an int throws
                        // NumberFormatException.
                        values[i] = t == int.class ? Integer.valueOf(a) : t == double.class ? Double.valueOf(a)
                                : t == boolean.class ? Boolean.valueOf(a) : a;
                    }
                    m.invoke(js, values);
                    // Gives fragment transactions and other posted work the call started time to
                    // run.
                    Host.pass(Duration.ofMillis(600));
                    return args;
                }
            }
        } catch (ReflectiveOperationException e) {
            // InvocationTargetException carries any exception the bridge method threw, and the
            // call text is reported with it.
            throw new AssertionError(call, e);
        }
        throw new AssertionError("QFH5 has no " + call);
    }
}
