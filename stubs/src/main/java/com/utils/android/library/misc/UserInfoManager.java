// Stand-in for the in-house utils library's misc.UserInfoManager: the plug-in's name for UserManage.
package com.utils.android.library.misc;

import android.content.Context;

import com.utils.android.library.utils.UserManage;

public class UserInfoManager {
    private static UserInfoManager instance;

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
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
