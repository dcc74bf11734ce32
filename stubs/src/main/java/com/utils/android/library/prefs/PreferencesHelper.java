// Stand-in for the in-house utils library's prefs.PreferencesHelper: the plug-in's name for the named CacheManager.
package com.utils.android.library.prefs;

import android.content.Context;

import com.utils.android.library.manager.CacheManager;

/**
 * Keeps strings in CacheManager.get(context, name), the store the host's twin of each caller
 * uses, so host and plug-in see the same values. getString answers null for a key never written.
 */
public class PreferencesHelper {
    private final CacheManager cache;

    private PreferencesHelper(CacheManager cache) {
        this.cache = cache;
    }

    public static PreferencesHelper getInstance(Context context, String name) {
        return new PreferencesHelper(CacheManager.get(context, name));
    }

    public void putString(String key, String value) {
        cache.put(key, value);
    }

    public String getString(String key) {
        return cache.getAsString(key);
    }
}
