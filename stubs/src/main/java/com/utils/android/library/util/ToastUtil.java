// Stand-in for the in-house utils library's util.ToastUtil: another plug-in name for ToastUtils.show.
package com.utils.android.library.util;

import android.content.Context;

import com.utils.android.library.utils.ToastUtils;

public class ToastUtil {

    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
