/*
 * Persists the login token in its own preferences file and reads it back. Writes run on a newly
 * started thread; reads run on the caller's thread.
 */
package com.valvavia.yilewan.gbox.plugin.login.helper;

import android.content.Context;

import com.utils.android.library.prefs.PreferencesHelper;

/**
 * 缓存token
 */
public class TokenHelper {

    private static final String KEY_TOKEN_CACHE_FILE = "key_ylw_box_token_file";
    private static final String KEY_TOKEN_CACHE = "key_ylw_box_token";

    /**
     * 缓存token
     * @param context
     * @param token
     */
    public static void cacheToaken(final Context context,final String token) {
        System.out.println("缓存token");
        // Because the write runs on its own thread, a getTokenFromCache call made right after
        // cacheToaken may still return the previous token.
        new Thread() {
            @Override
            public void run() {
                super.run();
                PreferencesHelper.getInstance(context, KEY_TOKEN_CACHE_FILE)
                        .putString(KEY_TOKEN_CACHE,token);
            }
        }.start();
    }

    /**
     * 获取cache token
     * @param context
     * @return
     */
    public static String getTokenFromCache(Context context) {
        // Reads synchronously on the calling thread.
        String token = PreferencesHelper.getInstance(context, KEY_TOKEN_CACHE_FILE)
                .getString(KEY_TOKEN_CACHE);
        System.out.println("获取缓存token");
        return token;
    }


}
