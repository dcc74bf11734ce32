// Stand-in for the in-house utils library's STApiUtil: the request sign of the app's API.
package com.utils.android.library.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * buildMd5Sign(params, key):
 * <ol>
 * <li>sort the entries by key (String order, ascending);</li>
 * <li>join them as "k1=v1&k2=v2&...&kn=vn", each value as String.valueOf(value), no URL encoding;</li>
 * <li>append the key directly, with no separator;</li>
 * <li>MD5 of the UTF-8 bytes, 32 lower-case hex digits.</li>
 * </ol>
 * Example: {timestamp=1700000000000, app_id=10} with key "k" signs
 * "app_id=10&timestamp=1700000000000k". The server checks the same string.
 */
public class STApiUtil {

    public static String buildMd5Sign(Map<String, Object> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        text.append(key);
        return MD5.md5(text.toString());
    }
}
