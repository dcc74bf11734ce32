// Stand-in for the in-house utils library's LOG: a switchable front for android.util.Log.
package com.utils.android.library.log;

import android.util.Log;

/**
 * Log front used all over the host. Output goes to android.util.Log only while the switch is on;
 * the switch starts off and the web screens turn it on (setLogSwitch(true)).
 */
public class LOG {
    private static final String DEFAULT_TAG = "LOG";
    private static boolean logSwitch = false;

    public static void setLogSwitch(boolean on) {
        logSwitch = on;
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (logSwitch) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (logSwitch) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (logSwitch) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
