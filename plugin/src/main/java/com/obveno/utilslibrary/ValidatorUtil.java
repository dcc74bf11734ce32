package com.obveno.utilslibrary;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class ValidatorUtil {

    /** A mainland mobile number: 11 digits, "1" then 3-9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }
}
