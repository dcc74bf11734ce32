// Stand-in for the in-house utils library's misc.QqHelper: another plug-in name for PluginUtil's QQ links.
package com.utils.android.library.misc;

import android.app.Activity;

import com.utils.android.library.utils.PluginUtil;

public class QqHelper {

    /** Opens a QQ chat with qq; throws when no app takes the link. */
    public static void openQqChat(Activity activity, String qq) {
        PluginUtil.launchQQAdvice(activity, qq);
    }

    /** Opens the join page of the group with this key; false when no app takes the link. */
    public static boolean joinQqGroup(Activity activity, String qq, String key) {
        return PluginUtil.launchQQGroupAdvice(activity, qq, key);
    }
}
