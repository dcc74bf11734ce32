// Stand-in for the in-house utils library's PluginUtil: open a QQ chat or a QQ group join page.
package com.utils.android.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Uses QQ's public URL schemes: a chat is "mqqwpa://im/chat?chat_type=TYPE&uin=QQ&version=1"
 * (TYPE "wpa" unless given, e.g. "crm"); joining a group is QQ's "mqqopensdkapi://bizAgent/qm/qr"
 * link carrying the group key.
 */
public class PluginUtil {
    private static final String GROUP_URL = "mqqopensdkapi://bizAgent/qm/qr?url="
            + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";

    public static void launchQQAdvice(Context context, String qq) {
        launchQQAdvice(context, qq, "wpa");
    }

    /** Opens the chat; throws when no app takes the link (the callers report that). */
    public static void launchQQAdvice(Context context, String qq, String chatType) {
        String url = "mqqwpa://im/chat?chat_type=" + chatType + "&uin=" + qq + "&version=1";
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the group's join page; false when no app takes the link. */
    public static boolean launchQQGroupAdvice(Context context, String qq, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(GROUP_URL + key));
        try {
            start(context, intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
