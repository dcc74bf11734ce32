package com.valvavia.analytics.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class MSharedPreferenceHelper {

    private static final String PREFS_NAME = "valvavia_analytics";

    private static MSharedPreferenceHelper instance;

    private final SharedPreferences preferences;

    private MSharedPreferenceHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MSharedPreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MSharedPreferenceHelper(context);
        }
        return instance;
    }

    /**
     * @return the stored value, or "" when none
     */
    public String getStr(String key) {
        return preferences.getString(key, "");
    }

    public void saveStr(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
