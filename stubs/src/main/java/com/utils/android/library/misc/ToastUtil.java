// Stand-in for the in-house utils library's misc.ToastUtil: the plug-in's name for ToastUtils.show.
package com.utils.android.library.misc;

import android.content.Context;

import com.utils.android.library.utils.ToastUtils;

public class ToastUtil {

    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
