package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

/**
 * The bridge side that WJBridgeWebViewClient hands URLs and page loads to. T is the view that
 * loads the page.
 */
public interface WJBridgeProvider<T> {

	T getLoader();

	/**
	 * @return true when the url belongs to the bridge and was handled, so the view must not load it
	 */
	boolean shouldOverrideUrlLoading(T loader, String url);

	void onPageFinished();
}
