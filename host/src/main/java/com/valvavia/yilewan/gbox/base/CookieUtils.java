/*
 * Splits a cookie string such as NAME1=VALUE1;NAME2=VALUE2 into a name-to-value map, keeping only
 * well-formed pairs.
 */
package com.valvavia.yilewan.gbox.base;

import java.util.HashMap;

/**
 * 字符串解析成cookie工具类
 */

public class CookieUtils {

    public static HashMap<String, String> paseCookieStringToMap(String cookieString) {
        // Cookie的String中存放的时NAME1=VALUE1;NAME2=VALUE2格式
        HashMap<String, String> hashMap = null;
        // Null input gives null rather than an empty map.
        if (cookieString == null) {
            return null;
        }
        try {
            String[] cookies = cookieString.split(";");
            if (cookies == null) {
                return null;
            }

            hashMap = new HashMap<String, String>();
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i] != null && cookies[i].length() != 0) {
                    String info = cookies[i].trim();
                    String[] nameAndValue = info.split("=");
                    // Only pieces with exactly one '=' are kept, so 'a=1; b=2;c;d=' yields {a=1,
                    // b=2}. A value containing '=' drops its pair, and a name or value is never
                    // trimmed on its own.
                    if (nameAndValue != null && nameAndValue.length == 2) {
                        hashMap.put(nameAndValue[0], nameAndValue[1]);
                    }
                }
            }

            return hashMap;
        } catch (Exception ex) {
        }
        return hashMap;
    }
}
