// Stand-in for the in-house utils library's ToastUtils: a short toast.
package com.utils.android.library.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
