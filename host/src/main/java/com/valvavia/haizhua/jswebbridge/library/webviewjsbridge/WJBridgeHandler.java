package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

/**
 * A native handler that a page calls by name. data is the message's data as text (a JSON
 * object arrives as its JSON text); the answer goes back through function.
 */
public interface WJBridgeHandler {

	void handler(String data, WJCallbacks function);
}
