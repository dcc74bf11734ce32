package com.obveno.utilslibrary;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signs: the parameters sorted by name and joined as "k1=v1&k2=v2", the app key appended,
 * then MD5 of the UTF-8 bytes as 32 hex digits. signMd5Lower gives them in lower case, sign in
 * upper case; the server compares without regard to case.
 */
public class SignUtil {

    public static String signMd5Lower(Map<String, Object> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        text.append(key);
        return Md5Util.md5(text.toString());
    }

    public static String sign(Map<String, Object> params, String key) {
        return signMd5Lower(params, key).toUpperCase();
    }
}
