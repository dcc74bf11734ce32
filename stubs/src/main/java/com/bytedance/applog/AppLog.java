// Stand-in for ByteDance AppLog: records what it is told (in events()) and logs it; sends nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Every call after init is kept as one line in events() ("event_name {params}") and logged under
 * tag "AppLog" (and to the config's logger when log is enabled). Events before init are dropped,
 * as the real SDK would not report them. getDid is an id made on the first init and kept in
 * SharedPreferences ("" before init).
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static InitConfig config;
    private static String did = "";
    private static String userUniqueId;
    private static boolean encryptAndCompress;

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("applog_stand_in", Context.MODE_PRIVATE);
        did = prefs.getString("did", null);
        if (did == null) {
            did = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
            prefs.edit().putString("did", did).apply();
        }
        record("init", "{" + initConfig + " encryptAndCompress=" + encryptAndCompress + "}");
    }

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        record("set_user_unique_id", id);
    }

    public static String getDid() {
        return did;
    }

    public static void onResume(Activity activity) {
        record("on_resume", activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        record("on_pause", activity.getClass().getName());
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event, params == null ? "{}" : params.toString());
    }

    /** What the app reported so far, oldest first. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static void record(String event, String detail) {
        InitConfig current = config;
        if (current == null) {
            Log.w(TAG, "not initialised, dropped: " + event);
            return;
        }
        String line = event + " " + detail;
        EVENTS.add(line);
        Log.i(TAG, line + " (user " + userUniqueId + ")");
        if (current.isLogEnable() && current.getLogger() != null) {
            current.getLogger().log(line, null);
        }
    }
}
