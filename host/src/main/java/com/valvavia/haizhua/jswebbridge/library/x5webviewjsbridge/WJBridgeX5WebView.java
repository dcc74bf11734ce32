package com.valvavia.haizhua.jswebbridge.library.x5webviewjsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;

/**
 * The bridge web view the X5 screens (YiLeWanX5WebActivity) are written against. This build has
 * no X5 engine, so it is the plain android.webkit bridge view: WJBridgeWebView's bridge with
 * YiLeWanWebView's native handlers.
 */
public class WJBridgeX5WebView extends YiLeWanWebView {

    public WJBridgeX5WebView(Context context) {
        super(context);
    }

    public WJBridgeX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
