package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

/**
 * Page load result, reported by WJBridgeWebViewClient to the web view.
 */
public interface LoadUrlListener {

	void onLoadSuccess();

	void onLoadError();
}
