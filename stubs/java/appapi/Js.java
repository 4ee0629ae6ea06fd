// Stand-in for the maker's /api/appapi server: small helpers that build the JSON answers with Gson
// (int values become JSON numbers, String values JSON strings, lists JSON arrays, never null lists).
package appapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

final class Js {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Js() {
    }

    /** Object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        throw new IllegalArgumentException("no JSON form for " + v.getClass());
    }

    /** detic_params: [{key, value}, ...] from a map. */
    static JsonArray params(Map<String, String> map) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, String> e : map.entrySet()) {
            a.add(o("key", e.getKey(), "value", e.getValue()));
        }
        return a;
    }

    /** detic_params: [{key, value}, ...] from key/value strings. */
    static JsonArray params(String... kv) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < kv.length; i += 2) {
            a.add(o("key", kv[i], "value", kv[i + 1]));
        }
        return a;
    }

    /** Number without a trailing ".0": 128.0 -> "128", 89.5 -> "89.5". */
    static String num(double v) {
        BigDecimal b = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return b.scale() < 0 ? b.setScale(0).toPlainString() : b.toPlainString();
    }

    /** Money with two decimals: "4266.11". */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Signed percentage with two decimals: "+1.25%", "-0.40%", "0.00%". */
    static String rate(double fraction) {
        String s = BigDecimal.valueOf(fraction * 100).setScale(2, RoundingMode.HALF_UP).toPlainString();
        return (fraction > 0 && !s.equals("0.00") ? "+" : "") + s + "%";
    }

    /** Colour of a change: red up, green down, grey flat (hex without '#'). */
    static String rateColor(double fraction) {
        String s = BigDecimal.valueOf(fraction * 100).setScale(2, RoundingMode.HALF_UP).toPlainString();
        if (s.equals("0.00") || s.equals("-0.00")) {
            return "999999";
        }
        return fraction > 0 ? "ff5a59" : "4cb050";
    }
}
