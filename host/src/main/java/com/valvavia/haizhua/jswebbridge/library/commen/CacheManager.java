package com.valvavia.haizhua.jswebbridge.library.commen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value text store behind the pages' storage (NativeCache). It is kept in private
 * preferences, not in the cache dir, and is emptied by clear() (the page's clearCache).
 */
public class CacheManager {

    private static final String NAME = "jswebbridge_cache";
    private static CacheManager instance;

    private final SharedPreferences preferences;

    private CacheManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager get(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * @return the stored text, or null when the key is not stored
     */
    public String getAsString(String key) {
        return preferences.getString(key, null);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
