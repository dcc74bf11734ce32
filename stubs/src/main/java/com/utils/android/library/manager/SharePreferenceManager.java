// Stand-in for the in-house utils library's SharePreferenceManager: string settings in SharedPreferences.
package com.utils.android.library.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file ("share_preference_manager") for the app's string flags, such as
 * the privacy and permission answers. getString answers "" for a key never written.
 */
public class SharePreferenceManager {
    private static final String PREFS_NAME = "share_preference_manager";
    private static SharePreferenceManager instance;

    private final Context application;
    private final SharedPreferences preferences;

    private SharePreferenceManager(Context context) {
        application = context.getApplicationContext();
        preferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application object.
     */
    public static synchronized SharePreferenceManager getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new SharePreferenceManager(context);
        }
        return instance;
    }

    public void addString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
