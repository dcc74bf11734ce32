/*
 * Keeps a lazily created static map of seen keys. Both contains methods record a key the first
 * time and return false, then return true on later calls, and getExtend returns what the
 * three-argument form stored for a key.
 */
package com.valvavia.haizhua.jswebbridge.library.commen;

import java.util.HashMap;

//用于处理webviewActivity的转向唯一url
public class ShowDialogCacheUrl {
    private static HashMap<String, String> urlMap;

    public static boolean contains(String url) {
        if (urlMap == null) {
            urlMap = new HashMap<>();
        }
        boolean result = urlMap.containsKey(url);
        if (!result) {
            urlMap.put(url, url);

        }
        return result;
    }

    /**
     * Keyed on key, not url, and ext becomes the value getExtend returns.
     */
    public static boolean contains(String url, String key, String ext) {
        if (urlMap == null) {
            urlMap = new HashMap<>();
        }
        boolean result = urlMap.containsKey(key);
        if (!result) {
            urlMap.put(key, ext);
        }
        return result;
    }

    public static String getExtend(String url) {
        if (urlMap == null) {
            return "";
        }
        return urlMap.get(url);
    }

    public static void clean() {
        if (urlMap != null) {
            urlMap.clear();
        }
    }

    public static void clean(String url) {
        if (urlMap != null) {
            urlMap.remove(url);
        }
    }
}
