/*
 * Static, switchable wrapper over android.util.Log that writes every message under one fixed tag.
 * Nothing is printed until setEnabled(true) is called, because the shared enabled flag starts
 * false. The ...From variants prefix the message with its source and then delegate to the plain
 * method of the same level.
 */
package com.obveno.utilslibrary.log;

import android.util.Log;

/**
 * 日志打印工具
 * 
 */
public class Logger {
    private static final String TAG = "wel utils log";
    private static boolean enabled = false;

    public static void setEnabled(boolean pEnabled) {
        enabled = pEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    // 带来源的打印方法，便于区分日志
    public static void logErrorFrom(String from, String where) {
        // The string is formatted before the enabled check, so it is built even when logging is
        // off; from "Net" and where "timeout" give "from:Net,timeout".
        logError(String.format("from:%s,%s", from, where));
    }

    public static void logDebugFrom(String from, String where) {
        logDebug(String.format("from:%s,%s", from, where));
    }

    public static void logWarnFrom(String from, String where) {
        logWarn(String.format("from:%s,%s", from, where));
    }

    public static void logInfoFrom(String from, String where) {
        logInfo(String.format("from:%s,%s", from, where));
    }

    public static void logInfo(String pLogInfo) {
        if (enabled) {
            Log.i(TAG, pLogInfo);
        }
    }

    public static void logWarn(String pLogInfo) {
        if (enabled) {
            Log.w(TAG, pLogInfo);
        }
    }
    public static void logDebug(String pLogInfo){
    	if (enabled) {
            Log.d(TAG, pLogInfo);
        }
    }
    public static void logError(String pLogInfo){
    	if (enabled) {
            Log.e(TAG, pLogInfo);
        }
    }
}
