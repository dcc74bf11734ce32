/*
 * Stores and reads a single token string under a fixed key in a fixed cache file, through
 * CacheManager.
 */
package com.valvavia.yilewan.examine.login.helper;

import android.content.Context;

import com.utils.android.library.manager.CacheManager;

public class TokenHelper {

    private static final String KEY_TOKEN_CACHE_FILE = "key_ylw_box_token_file";
    private static final String KEY_TOKEN_CACHE = "key_ylw_box_token";

    /**
     * Writes on a new thread and returns at once, so a read straight after may not see the token
     * yet; any failure is only printed.
     */
    public static void cacheToaken(final Context context, final String token) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    CacheManager.get(context, KEY_TOKEN_CACHE_FILE).put(KEY_TOKEN_CACHE, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static String getTokenFromCache(Context context) {
        return CacheManager.get(context, KEY_TOKEN_CACHE_FILE).getAsString(KEY_TOKEN_CACHE);
    }
}
