package com.valvavia.haizhua.jswebbridge.library.x5webviewjsbridge;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view of the X5 game page (layout activity_game_web_xfive), on WJBridgeX5WebView.
 */
public class YiLeWanX5WebView extends WJBridgeX5WebView {

    public YiLeWanX5WebView(Context context) {
        super(context);
    }

    public YiLeWanX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
