// Stand-in for the in-house utils library's TimeUtils: current time and time text.
package com.utils.android.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text use "yyyy-MM-dd HH:mm:ss" in the default time zone.
 */
public class TimeUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] UNITS = {"天", "小时", "分钟", "秒", "毫秒"};
    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L, 1L};

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static long getNowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getNowString() {
        return millis2String(System.currentTimeMillis());
    }

    public static String millis2String(long millis) {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The span millis1 - millis2 in days, hours, minutes, seconds and milliseconds: precision
     * (1..5) units from the largest one the span reaches, zero units left out; a negative span
     * starts with "-". For example 26 hours gives "1天" with precision 1 and "1天2小时" with
     * precision 2; 3 hours ago (millis1 earlier than millis2) gives "-3小时" with precision 1.
     */
    public static String getFitTimeSpan(long millis1, long millis2, int precision) {
        long span = millis1 - millis2;
        if (precision <= 0) {
            return null;
        }
        precision = Math.min(precision, UNITS.length);
        if (span == 0) {
            return "0" + UNITS[precision - 1];
        }
        StringBuilder text = new StringBuilder();
        if (span < 0) {
            text.append('-');
            span = -span;
        }
        int start = 0;
        while (start < UNITS.length - 1 && span < UNIT_MILLIS[start]) {
            start++;
        }
        int end = Math.min(start + precision, UNITS.length);
        for (int i = start; i < end; i++) {
            long count = span / UNIT_MILLIS[i];
            span -= count * UNIT_MILLIS[i];
            if (count > 0) {
                text.append(count).append(UNITS[i]);
            }
        }
        return text.toString();
    }
}
