// Stand-in for the in-house utils library's cache.CacheUtil: the plug-in's name for SharePreferenceManager.
package com.utils.android.library.cache;

import android.content.Context;

import com.utils.android.library.manager.SharePreferenceManager;

/**
 * Writes into the same store as SharePreferenceManager, so host and plug-in see the same values.
 */
public class CacheUtil {
    private static CacheUtil instance;

    private final SharePreferenceManager preferences;

    private CacheUtil(Context context) {
        preferences = SharePreferenceManager.getInstance(context);
    }

    public static synchronized CacheUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CacheUtil(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.addString(key, value);
    }
}
