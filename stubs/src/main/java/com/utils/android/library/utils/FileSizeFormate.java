// Stand-in for the in-house utils library's FileSizeFormate: byte counts as B/KB/MB/GB text.
package com.utils.android.library.utils;

import java.text.DecimalFormat;

public class FileSizeFormate {

    /** e.g. 512 -> "512B", 1536 -> "1.50KB", 2097152 -> "2.00MB", 3221225472 -> "3.00GB". */
    public static String getNetFileSizeDescription(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size >= 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
        if (size >= 1024L * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        if (size >= 1024L) {
            return format.format(size / 1024.0) + "KB";
        }
        return size + "B";
    }
}
