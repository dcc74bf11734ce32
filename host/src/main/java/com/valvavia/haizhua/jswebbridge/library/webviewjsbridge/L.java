/*
 * Static logging helper: messages are built with String.format and forwarded to LOG, while the
 * mutable debug flag gates the info output and the message-plus-exception error output.
 */
package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

import com.utils.android.library.log.LOG;

public class L {

	public static final String TAG = "WJBridge";
	public static boolean debug = true;

	public static void i(String pattern, Object... params) {
		if (!debug) {
			return;
		}
		LOG.i(TAG, String.format(pattern, params));
	}

	public static void e(String pattern, Object... params) {
		e(pattern, params, null);
	}

	/**
	 * This form ignores debug and appends the throwable's string form to the formatted text.
	 */
	public static void e(String pattern, Object[] params, Throwable throwable) {
		LOG.e(String.format(pattern, params) + throwable);
	}

	public static void e(String message, Throwable exception) {
		if (!debug) {
			return;
		}
		LOG.e(TAG + message + exception);
	}
}
