// Stand-in for the in-house utils library's UserManage: the user info the web pages hand over.
package com.utils.android.library.utils;

import android.content.Context;

/**
 * Keeps the user info JSON the pages pass (appGetUserinfo with data) and gives it back (without
 * data). Kept in the ShaPrefer file; getUserInfo answers "" when none is kept.
 */
public class UserManage {
    private static final String KEY_USER_INFO = "user_info";
    private static UserManage instance;

    public static synchronized UserManage getInstance() {
        if (instance == null) {
            instance = new UserManage();
        }
        return instance;
    }

    public void cacheUser(Context context, String userInfo) {
        ShaPrefer.getPreferences(context).edit().putString(KEY_USER_INFO, userInfo).apply();
    }

    public String getUserInfo(Context context) {
        return ShaPrefer.getPreferences(context).getString(KEY_USER_INFO, "");
    }
}
