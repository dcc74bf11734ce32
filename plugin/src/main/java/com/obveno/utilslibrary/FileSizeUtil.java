package com.obveno.utilslibrary;

import java.util.Locale;

/**
 * A byte count as text: "512B", "1.50KB", "12.30MB", "1.02GB" (1024 per step, two decimals).
 */
public class FileSizeUtil {

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
