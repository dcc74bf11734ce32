package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

/**
 * Receives one answer: from native to the page for a page call, or from the page for a call
 * that native made with callHandler.
 */
public interface WJCallbacks {

	void onCallback(String data);
}
