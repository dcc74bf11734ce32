package com.obveno.utilslibrary;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Copies text to the system clipboard, then shows toastMsg when it is not empty.
 */
public class ClipboardUtil {

    public static void copy(Context context, String text, String toastMsg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtil.showToast(context, toastMsg);
        }
    }
}
