package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The bridge protocol between WJBridgeWebView and the script it injects
 * (assets/WebViewJavascriptBridge.js).
 * <p>
 * Page to native: the page queues its message and loads {@link #QUEUE_HAS_MESSAGE}; native asks
 * for the queue with {@link #JS_FETCH_QUEUE}, and the page answers by loading
 * {@link #RETURN_FETCH_QUEUE} followed by the URI-encoded JSON array of its messages.
 * <p>
 * Native to page: {@link #JS_HANDLE_MESSAGE_FROM_NATIVE} with the message as a JSON object.
 */
public class WJBridgeUtil {

	public static final String BRIDGE_SCHEME = "yy://";
	public static final String QUEUE_HAS_MESSAGE = BRIDGE_SCHEME + "__QUEUE_MESSAGE__/";
	public static final String RETURN_DATA = BRIDGE_SCHEME + "return/";
	public static final String FETCH_QUEUE = "_fetchQueue";
	public static final String RETURN_FETCH_QUEUE = RETURN_DATA + FETCH_QUEUE + "/";

	public static final String JAVASCRIPT_STR = "javascript:";
	public static final String JS_FETCH_QUEUE = JAVASCRIPT_STR + "WebViewJavascriptBridge." + FETCH_QUEUE + "();";
	public static final String JS_HANDLE_MESSAGE_FROM_NATIVE = JAVASCRIPT_STR + "WebViewJavascriptBridge._handleMessageFromNative(";
	public static final String JS_HANDLE_MESSAGE_END = ");";

	public static final String CALLBACK_ID_FORMAT = "JAVA_CB_%s";

	public static final String BRIDGE_JS_ASSET = "WebViewJavascriptBridge.js";

	/**
	 * "yy://return/_fetchQueue/[...]" gives "_fetchQueue".
	 */
	public static String getFunctionFromReturnUrl(String url) {
		String rest = url.substring(RETURN_DATA.length());
		int slash = rest.indexOf('/');
		return slash < 0 ? rest : rest.substring(0, slash);
	}

	/**
	 * "yy://return/_fetchQueue/%5B...%5D" gives the decoded "[...]"; "" when nothing follows.
	 */
	public static String getDataFromReturnUrl(String url) {
		String rest = url.substring(RETURN_DATA.length());
		int slash = rest.indexOf('/');
		if (slash < 0) {
			return "";
		}
		return Uri.decode(rest.substring(slash + 1));
	}

	/**
	 * The javascript: URL that hands one message to the page. A WebView percent-decodes a
	 * javascript: URL before running it, so each '%' of the JSON goes as "%25".
	 */
	public static String getJsForMessage(String messageJson) {
		return JS_HANDLE_MESSAGE_FROM_NATIVE + messageJson.replace("%", "%25") + JS_HANDLE_MESSAGE_END;
	}

	/**
	 * The bridge script as a javascript: URL, one line, without its "//" comment lines.
	 */
	public static String assetFile2Str(Context c, String urlStr) {
		InputStream in = null;
		try {
			in = c.getAssets().open(urlStr);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			StringBuilder sb = new StringBuilder();
			while ((line = bufferedReader.readLine()) != null) {
				if (!line.trim().startsWith("//")) {
					sb.append(line);
				}
			}
			bufferedReader.close();
			return sb.toString();
		} catch (Exception e) {
			L.e("read asset " + urlStr + " failed", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
