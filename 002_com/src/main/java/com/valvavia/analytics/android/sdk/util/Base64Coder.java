package com.valvavia.analytics.android.sdk.util;

import android.util.Base64;

/**
 * Base64 编解码 (standard alphabet, padded, no line breaks)
 */
public class Base64Coder {

    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    public static String decodeString(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP));
    }
}
