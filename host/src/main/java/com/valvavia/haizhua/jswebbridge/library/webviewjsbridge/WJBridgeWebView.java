package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with the JS bridge (see WJBridgeUtil for the protocol). Pages call the handlers
 * registered with registerHandler; native calls page handlers with callHandler.
 */
public class WJBridgeWebView extends WebView implements WJBridgeProvider<WebView>, LoadUrlListener {

	private final Map<String, WJCallbacks> responseCallbacks = new HashMap<String, WJCallbacks>();
	private final Map<String, WJBridgeHandler> messageHandlers = new HashMap<String, WJBridgeHandler>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Calls made by native before the first page has finished loading wait here, because the
	 * bridge script is injected only then. Null afterwards.
	 */
	private List<WJBridgeMessage> startupMessages = new ArrayList<WJBridgeMessage>();
	private long uniqueId = 0;
	private LoadUrlListener onPageLoadListener;

	public WJBridgeWebView(Context context) {
		super(context);
		init();
	}

	public WJBridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WJBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWebViewClient(new WJBridgeWebViewClient(this));
	}

	public void setOnPageLoadListener(LoadUrlListener listener) {
		this.onPageLoadListener = listener;
	}

	@Override
	public void onLoadSuccess() {
		if (onPageLoadListener != null) {
			onPageLoadListener.onLoadSuccess();
		}
	}

	@Override
	public void onLoadError() {
		if (onPageLoadListener != null) {
			onPageLoadListener.onLoadError();
		}
	}

	/**
	 * A later registration under the same name replaces the earlier one.
	 */
	public void registerHandler(String handlerName, WJBridgeHandler handler) {
		if (handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	/**
	 * Calls the page's handler handlerName with data; callback gets the page's answer.
	 */
	public void callHandler(String handlerName, String data, WJCallbacks callback) {
		WJBridgeMessage m = new WJBridgeMessage();
		if (!TextUtils.isEmpty(data)) {
			m.setData(data);
		}
		if (callback != null) {
			String callbackId = String.format(WJBridgeUtil.CALLBACK_ID_FORMAT,
					++uniqueId + "_" + SystemClock.currentThreadTimeMillis());
			responseCallbacks.put(callbackId, callback);
			m.setCallbackId(callbackId);
		}
		if (!TextUtils.isEmpty(handlerName)) {
			m.setHandlerName(handlerName);
		}
		if (startupMessages != null) {
			startupMessages.add(m);
		} else {
			dispatchMessage(m);
		}
	}

	@Override
	public WebView getLoader() {
		return this;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView loader, String url) {
		if (url.startsWith(WJBridgeUtil.RETURN_DATA)) {
			handlerReturnData(url);
			return true;
		} else if (url.startsWith(WJBridgeUtil.QUEUE_HAS_MESSAGE)) {
			flushMessageQueue();
			return true;
		}
		// Any other URL of the bridge's scheme is the bridge's too and is never loaded.
		return url.startsWith(WJBridgeUtil.BRIDGE_SCHEME);
	}

	/**
	 * Injects the bridge script into the loaded page, then sends the calls that waited for it.
	 */
	@Override
	public void onPageFinished() {
		String js = WJBridgeUtil.assetFile2Str(getContext(), WJBridgeUtil.BRIDGE_JS_ASSET);
		if (js != null) {
			loadUrl(WJBridgeUtil.JAVASCRIPT_STR + js);
		}
		if (startupMessages != null) {
			List<WJBridgeMessage> messages = startupMessages;
			startupMessages = null;
			for (WJBridgeMessage m : messages) {
				dispatchMessage(m);
			}
		}
	}

	/**
	 * The page said it has queued messages: ask it for them.
	 */
	private void flushMessageQueue() {
		runOnMain(WJBridgeUtil.JS_FETCH_QUEUE);
	}

	private void handlerReturnData(String url) {
		String functionName = WJBridgeUtil.getFunctionFromReturnUrl(url);
		String data = WJBridgeUtil.getDataFromReturnUrl(url);
		L.i("return data %s: %s", functionName, data);
		if (WJBridgeUtil.FETCH_QUEUE.equals(functionName)) {
			handleMessages(data);
		}
	}

	/**
	 * Handles the page's queue: answers to native calls go to their callbacks, calls go to the
	 * registered handlers, whose answers are sent back under the call's callbackId.
	 */
	private void handleMessages(String data) {
		List<WJBridgeMessage> list = WJBridgeMessage.toList(data);
		for (WJBridgeMessage m : list) {
			String responseId = m.getResponseId();
			if (!TextUtils.isEmpty(responseId)) {
				WJCallbacks function = responseCallbacks.remove(responseId);
				if (function != null) {
					function.onCallback(m.getResponseData());
				}
				continue;
			}
			WJCallbacks responseFunction;
			final String callbackId = m.getCallbackId();
			if (!TextUtils.isEmpty(callbackId)) {
				responseFunction = new WJCallbacks() {
					@Override
					public void onCallback(String data) {
						WJBridgeMessage response = new WJBridgeMessage();
						response.setResponseId(callbackId);
						response.setResponseData(data);
						dispatchMessage(response);
					}
				};
			} else {
				responseFunction = new WJCallbacks() {
					@Override
					public void onCallback(String data) {
					}
				};
			}
			WJBridgeHandler handler = null;
			if (!TextUtils.isEmpty(m.getHandlerName())) {
				handler = messageHandlers.get(m.getHandlerName());
			}
			if (handler != null) {
				handler.handler(m.getData(), responseFunction);
			} else {
				L.i("no handler for %s", m.getHandlerName());
			}
		}
	}

	private void dispatchMessage(WJBridgeMessage m) {
		String messageJson = m.toJson();
		L.i("send message: %s", messageJson);
		runOnMain(WJBridgeUtil.getJsForMessage(messageJson));
	}

	/**
	 * Handlers may answer from a worker thread; the WebView is used on the main thread only.
	 */
	private void runOnMain(final String javascriptUrl) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			loadUrl(javascriptUrl);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					loadUrl(javascriptUrl);
				}
			});
		}
	}
}
