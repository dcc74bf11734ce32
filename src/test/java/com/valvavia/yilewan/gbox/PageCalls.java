package com.valvavia.yilewan.gbox;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Calls a bridge handler the way a page does: through the bridge's URL scheme, via the web view's
 * client.
 */
public final class PageCalls {
    private PageCalls() {
    }

    public static void call(WebView webView, String handler, String json) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String message = "[{\"handlerName\":\"" + handler + "\",\"data\":" + json + ",\"callbackId\":\"cb_1\"}]";
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + Uri.encode(message));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
