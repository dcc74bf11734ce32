/*
 * Single-method callback that passes one data string to its implementer.
 */
package com.valvavia.haizhua.jswebbridge.library.listener;

public interface WebViewHandlerListener {
    void callHandler(String data);
}
