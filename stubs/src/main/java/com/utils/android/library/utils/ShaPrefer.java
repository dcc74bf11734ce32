// Stand-in for the in-house utils library's ShaPrefer: the library's own SharedPreferences file.
package com.utils.android.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's cache-like preferences ("sha_prefer"): the pages' general store
 * (DevCacheManager) and cached user info (UserManage). clear empties the file.
 */
public class ShaPrefer {
    private static final String PREFS_NAME = "sha_prefer";

    public static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void clear(Context context) {
        getPreferences(context).edit().clear().commit();
    }
}
