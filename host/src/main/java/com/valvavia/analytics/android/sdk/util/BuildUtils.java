/*
 * Builds a device fingerprint by joining many android.os.Build and Build.VERSION fields in a fixed
 * order with no separators. The first result is cached in a static field, so later calls return it
 * without reading Build again. Each field is read in its own try block, so a failure skips only
 * that field.
 */
package com.valvavia.analytics.android.sdk.util;

import android.os.Build;
import android.text.TextUtils;

public class BuildUtils {
    /**
     * 读取 设备指纹信息
     */
    private static String buildInfo;

    public static String getBuildFingerPrint() {
        if (!TextUtils.isEmpty(buildInfo)) {
            return buildInfo;
        }
        StringBuilder builder = new StringBuilder();
        try {
            builder.append(Build.BOARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.BRAND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.DEVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.MANUFACTURER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.HARDWARE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.DISPLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.FINGERPRINT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.HOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // TIME and SDK_INT are numbers and are appended as decimal digits; because no
            // separator is used, field boundaries cannot be recovered from the result.
            builder.append(Build.TIME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.VERSION.CODENAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.VERSION.INCREMENTAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            builder.append(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not synchronized, so concurrent first calls may each build the string, and they produce
        // the same value from the same Build fields.
        buildInfo = builder.toString();
        return buildInfo;
    }
}
