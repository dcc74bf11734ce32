// Stand-in for the in-house utils library's LogUtil (the plug-in's name for its debug log).
package com.utils.android.library.log;

import android.util.Log;

/**
 * Debug log with its own switch; d() writes to android.util.Log only after setDebug(true).
 */
public class LogUtil {
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
