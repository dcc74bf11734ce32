package com.valvavia.analytics.android.sdk;

import android.util.Log;

/**
 * SDK log. Silent unless ValvaviaDataAPI.enableLog(true) was called.
 */
public class SALog {

    private static final String TAG = "ValvaviaAnalytics";

    private static boolean enableLog = false;

    static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        if (enableLog) {
            Log.e(TAG, msg);
        }
    }
}
