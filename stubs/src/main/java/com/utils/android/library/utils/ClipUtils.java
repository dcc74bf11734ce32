// Stand-in for the in-house utils library's ClipUtils: copy text to the clipboard.
package com.utils.android.library.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipUtils {

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Copies text, then shows toast when it is not empty. */
    public static void copyText(Context context, String text, String toast) {
        copyText(context, text);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.show(context, toast);
        }
    }
}
