// Stand-in for the in-house utils library's DevCacheManager: the one "general store" value pages keep.
package com.utils.android.library.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.utils.android.library.utils.ShaPrefer;

/**
 * Holds a single string for the web pages (setGeneralStore/getGeneralStore). It lives in the
 * ShaPrefer file, so ShaPrefer.clear (the pages' "clear cache") removes it too.
 */
public class DevCacheManager {
    private static final String KEY_DEV_CACHE = "dev_cache_value";
    private static DevCacheManager instance;

    private final SharedPreferences preferences;

    private DevCacheManager(Context context) {
        preferences = ShaPrefer.getPreferences(context);
    }

    public static synchronized DevCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DevCacheManager(context);
        }
        return instance;
    }

    /** Stores value and answers whether it was written. */
    public boolean cache(String value) {
        return preferences.edit().putString(KEY_DEV_CACHE, value).commit();
    }

    /** The stored value, or null if none. */
    public String getCache() {
        return preferences.getString(KEY_DEV_CACHE, null);
    }
}
