// Stand-in for the in-house utils library's misc.UserInfoStore: another plug-in name for UserManage.
package com.utils.android.library.misc;

import android.content.Context;

import com.utils.android.library.utils.UserManage;

public class UserInfoStore {
    private static UserInfoStore instance;

    public static synchronized UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }
        return instance;
    }

    public void saveUserInfo(Context context, String userInfo) {
        UserManage.getInstance().cacheUser(context, userInfo);
    }

    public String getUserInfo(Context context) {
        return UserManage.getInstance().getUserInfo(context);
    }
}
