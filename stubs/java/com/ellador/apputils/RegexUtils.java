// Replacement for the maker's utility library (com.ellador.apputils): RegexUtils checks input against patterns.
package com.ellador.apputils;

import java.util.regex.Pattern;

public final class RegexUtils {

    /**
     * A mainland China mobile number: 11 digits, 1 then 3-9.
     */
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");

    private RegexUtils() {
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.length() > 0 && MOBILE_EXACT.matcher(input).matches();
    }
}
