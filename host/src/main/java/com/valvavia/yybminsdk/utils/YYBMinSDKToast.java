package com.valvavia.yybminsdk.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 类描述：提示
 */
public class YYBMinSDKToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
