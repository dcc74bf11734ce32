/*
 * Static shortcuts fix the category and action strings for registration, login, game-login, click
 * and time events, then forward everything to track along with the label and an optional value.
 */
package com.valvavia.yilewan.examine.base.helper;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class AppTrackerHelper {

    public static void trackReg(Context context, String label) {
        track(context, "注册", "reg", label, null);
    }

    public static void trackReg(Context context, String label, String value) {
        track(context, "注册", "reg", label, value);
    }

    public static void trackLogin(Context context, String label) {
        track(context, "登录", "login", label, null);
    }

    public static void trackLogin(Context context, String label, String value) {
        track(context, "登录", "login", label, value);
    }

    public static void trackGameLogin(Context context, String label, String value) {
        track(context, "登录", "game_login", label, value);
    }

    public static void trackClick(Context context, String category, String label) {
        track(context, category, "click", label, null);
    }

    public static void trackClick(Context context, String category, String label, String value) {
        track(context, category, "click", label, value);
    }

    public static void trackTime(Context context, String category, String label, String value) {
        track(context, category, "time", label, value);
    }

    public static void trackLoginMainClick(Context context, String label) {
        track(context, "登录主页", "click", label, null);
    }

    public static void track(Context context, String category, String action, String label, String value) {
        try {
            // Each field's default-charset bytes are decoded as UTF-8 and the result is not kept.
            // Category, action and label must be non-null or getBytes throws, while a null or
            // empty value is skipped. An UnsupportedEncodingException is only printed.
            new String(category.getBytes(), "UTF-8");
            new String(action.getBytes(), "UTF-8");
            new String(label.getBytes(), "UTF-8");
            if (!TextUtils.isEmpty(value)) {
                new String(value.getBytes(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
