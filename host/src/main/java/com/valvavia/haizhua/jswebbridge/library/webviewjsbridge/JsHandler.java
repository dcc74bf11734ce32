package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

/**
 * A native handler a page calls by name (see YiLeWanWebView.registerHandler(String, JsHandler)).
 */
public interface JsHandler {

    void handler(String data, JsCallback callback);
}
