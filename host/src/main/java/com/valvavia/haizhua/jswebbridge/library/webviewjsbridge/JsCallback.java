package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

/**
 * Receives the answer a native handler sends back to the page.
 */
public interface JsCallback {

    void onCallback(String data);
}
