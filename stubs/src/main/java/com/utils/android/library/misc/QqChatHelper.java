// Stand-in for the in-house utils library's misc.QqChatHelper: the plug-in's name for AppUtils.isInstall.
package com.utils.android.library.misc;

import android.content.Context;

import com.utils.android.library.utils.AppUtils;

public class QqChatHelper {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils.isInstall(context, packageName);
    }
}
