/*
 * isMinQQGameOpen is true only when qq_game equals "1"; null or other values give false.
 */
package com.valvavia.yilewan.gbox.init.modle;

import android.text.TextUtils;

public class QQGameConfig {
    public static final String PLATFORM_ID = "2028";
    public static String qq_game;

    public static boolean isMinQQGameOpen() {
        return TextUtils.equals("1", qq_game);
    }
}
