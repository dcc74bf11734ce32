// Stand-in for the in-house utils library's RegexUtils: the loose mobile number check.
package com.utils.android.library.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /** "1" followed by ten digits. */
    private static final Pattern MOBILE_IMPRECISE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileImprecise(CharSequence input) {
        return input != null && MOBILE_IMPRECISE.matcher(input).matches();
    }
}
