/*
 * Routes WebView navigation: some app schemes are launched as external VIEW intents, and other
 * URLs fall through to the provider and the default client. loadUrlSuccess is reset in
 * onPageStarted, cleared by load errors and read in onPageFinished, so a WebView implementing
 * LoadUrlListener hears onLoadError or onLoadSuccess for each load.
 */
package com.valvavia.haizhua.jswebbridge.library.webviewjsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.utils.android.library.log.LOG;

import java.util.HashMap;

public class WJBridgeWebViewClient extends WebViewClient {
	private final String QQ_WEB_LOGIN_SCHEME ="wtloginmqq://ptlogin/qlogin" ;
	private WJBridgeProvider mProvider;
	// Scheme prefixes are stored in pieces and concatenated at use
	private String SCHMAE_WE = "we";
	private String SCHMAE_IXIN = "ixin:";
	private String SCHMAE_W = "//w";
	private String SCHMAE_AP = "ap/pa";
	private String SCHMAE_AY = "y?";
	private String SCH_ZH_AL = "al";
	private String SCH_ZH_IP = "ip";
	private String SCH_ZH_AY = "ay";
	private static final String TAG = "WJBridgeWebViewClient";
	public WJBridgeWebViewClient(WJBridgeProvider provider) {
		super();
		mProvider = provider;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defaults to true, so the WebView loads the URL itself only when the last branch finds
		// that neither the provider nor the superclass claims it.
		boolean ret = true;
		LOG.i(TAG,"shouldOverrideUrlLoading :"+url);
		if(url.startsWith(QQ_WEB_LOGIN_SCHEME)){
			// Rewrites that scheme substring inside the URL before it is handed to the system.
			url = url.replace("googlechrome://","yilewan://");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			view.getContext().startActivity(intent);
			ret = true;
		}else if (url.startsWith(SCHMAE_WE + SCHMAE_IXIN + SCHMAE_W + SCHMAE_AP + SCHMAE_AY)) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				view.getContext().startActivity(intent);
				ret = true;
				Activity context = (Activity) view.getContext();
				context.finish();
			} catch (Exception e) {
				Toast.makeText(view.getContext(), "请安装微信", Toast.LENGTH_SHORT).show();
				Activity context = (Activity) view.getContext();
				context.finish();
				ret = true;
			}
		} else {
			HashMap<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("Referer", view.getUrl());
			// A successful launch does not return, so the URL still reaches the provider check
			// below; only a failed launch returns true early.
			if (url.startsWith(SCH_ZH_AL + SCH_ZH_IP + SCH_ZH_AY)) {
				try {
					Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(alipayIntent);
				} catch (Exception e) {
					Toast.makeText(view.getContext(), "未检测到支付宝客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
					return true;
				}
			}
			// ret becomes false only when both the provider and the default WebViewClient decline
			// the URL.
			if ((!mProvider.shouldOverrideUrlLoading(mProvider.getLoader(), url))
					&& (!super.shouldOverrideUrlLoading(view, url))) {
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mProvider.onPageFinished();
		LOG.i(TAG, "onPageFinished");
		if (view instanceof LoadUrlListener) {
			LOG.i(TAG, "onPageFinished:loadUrlSuccess:"+loadUrlSuccess);
			// Stays true unless an error callback arrived between onPageStarted and this call.
			if (loadUrlSuccess) {
				((LoadUrlListener) view).onLoadSuccess();
			}
		}
	}
	private static final String  NET_ERROR = "net::ERR_";
	private boolean loadUrlSuccess = true;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Reset for each navigation so that an earlier page's error does not suppress the next
		// success.
		loadUrlSuccess =  true;
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		LOG.i(TAG, "onReceivedError_new:error:" + error.getDescription()+"errorCode:"+error.getErrorCode()+";failingUrl="+request.getUrl());
		try {
			// Only main-frame errors whose description starts with the prefix count; subresource
			// errors leave the flag alone.
			if (error.getDescription().toString().startsWith(NET_ERROR) && request.isForMainFrame()) {
				loadUrlSuccess = false;
				if (view instanceof LoadUrlListener) {
					((LoadUrlListener) view).onLoadError();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LOG.i(TAG, "onReceivedError_old:error:" + description+";failingUrl="+failingUrl);
		// This older callback gives no frame information, so any error it reports marks the load
		// as failed.
		loadUrlSuccess = false;
		if (view instanceof LoadUrlListener) {
			((LoadUrlListener) view).onLoadError();
		}
	}
}
