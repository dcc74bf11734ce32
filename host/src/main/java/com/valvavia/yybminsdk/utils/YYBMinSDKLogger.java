/*
 * Thin wrapper over android.util.Log that writes debug, info and error messages under one fixed
 * tag. Each call is gated by the DEBUG constant, which is true, so every message is written.
 */
package com.valvavia.yybminsdk.utils;

import android.util.Log;

/**
 * description: 日志输出
 */

public class YYBMinSDKLogger {
    private static final String TAG = "MinGameSDKLogger";
    private static final boolean DEBUG = true;


    public static void debug(String msg) {
        if (DEBUG)
            Log.d(TAG, msg);
    }

    public static void info(String msg) {
        if (DEBUG)
            Log.i(TAG, msg);
    }

    public static void error(String msg) {
        if (DEBUG)
            Log.e(TAG, msg);
    }

}
