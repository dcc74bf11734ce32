package com.valvavia.haizhua.jswebbridge.library.js;

import android.content.Context;

import com.valvavia.haizhua.jswebbridge.library.jsbridge.MclientBridge;

/**
 * The page's MCLIENT object: the bridge's environment call (getEnviorment) for pages that run in a
 * plain web view.
 */
public class JsInterface extends MclientBridge {

    public JsInterface(Context context) {
        super(context);
    }
}
