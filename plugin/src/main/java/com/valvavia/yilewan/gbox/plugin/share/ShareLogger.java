package com.valvavia.yilewan.gbox.plugin.share;

import android.util.Log;

/**
 * Log of the share module.
 */
public class ShareLogger {

    private static final String TAG = "share";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
