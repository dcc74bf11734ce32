/*
 * Mirrors the plain web-view activity, but for the X5 bridge view types. Subclasses set the
 * webView field and then call initWebView, registJSInterface, registCloseWebView and
 * registChangeScreen. initWebView sets a chrome client and then calls initSetting. initSetting
 * configures zoom, layout, JavaScript, DOM storage, app cache, and database and geolocation
 * storage under app-private directories, then syncs cookies. The "closeWebview" handler destroys
 * the view and finishes the activity. The "changeScreen" handler maps a JSON screen code to
 * landscape or portrait.
 */
package com.valvavia.haizhua.jswebbridge.library.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import android.support.v4.app.FragmentActivity;

import com.valvavia.haizhua.jswebbridge.library.jsbridge.MclientBridge;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.x5webviewjsbridge.WJBridgeX5WebView;
import com.valvavia.haizhua.jswebbridge.library.x5webviewjsbridge.YiLeWanX5WebView;

import org.json.JSONObject;

public class YiLeWanX5WebActivity extends FragmentActivity {

    private final String TAG="YiLeWanX5WebActivity";

    /**
     * Cleared to null by the close handler and by onDestroy.
     */
    protected YiLeWanX5WebView webView;


    public YiLeWanX5WebActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onBackPressed() {
        // Back steps through the page history before leaving the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops loading and detaches child views before destroy; clearCache(false) keeps disk
        // cache files.
        if (webView != null){
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.clearCache(false);
            webView.destroy();
            webView=null;
        }
        super.onDestroy();
    }



    /**
     * Builds the bridge from the application context and injects it as MCLIENT in one step.
     */
    public void registJSInterface(WebView webView){
        MclientBridge mclientBridge=new MclientBridge(webView.getContext().getApplicationContext());
        webView.addJavascriptInterface(mclientBridge, "MCLIENT");

    }

    public void initWebView(WJBridgeX5WebView webview) {

        // The chrome client is set before initSetting runs.
        webview.setWebChromeClient(new WebChromeClient());
        initSetting(webview);

    }

    private void initSetting(WJBridgeX5WebView webview){
        WebSettings settings = webview.getSettings();
        // File access is off, while JavaScript, DOM storage, geolocation and app cache are on.
        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE imposes no size cap of its own on the app cache.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (private) creates each directory if it is absent, giving app cache,
        // databases and geolocation separate paths.
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must come before getInstance; sync then flushes pending cookies.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }
    public void registCloseWebView(){

            // Nulling the field here makes onDestroy skip its own teardown once finish() takes
            // effect.
            webView.registerHandler("closeWebview", new WJBridgeHandler() {
                @Override
                public void handler(String data, WJCallbacks jsCallback) {
                    try {
                        Log.i(TAG,"closeWebview");
                        webView.setVisibility(View.GONE);
                        webView.clearCache(false);
                        webView.destroy();
                        webView=null;
                        try {
                            finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                });

    }


    /**
     * Registers on the given view and answers every call through jsCallback.
     */
    public void registChangeScreen(final YiLeWanX5WebView webView){

        webView.registerHandler("changeScreen", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks jsCallback) {
                try {
                    Log.i(TAG, "changeScreen");
                    // For {"screen":1} this requests landscape, and for {"screen":2} portrait.
                    // Other numbers or a missing key still report success, while unparsable data
                    // sends the error reply.
                    JSONObject jsonObject=new JSONObject(data);
                    if(!jsonObject.isNull("screen")){
                        changeScreen(jsonObject.getInt("screen"));
                    }
                    jsCallback.onCallback(webView.getSuccessMsg("\u4fee\u6539\u6210\u529f"));
                }catch (Exception e){
                    e.printStackTrace();
                    jsCallback.onCallback(webView.getErrorMsg("\u4fee\u6539\u5931\u8d25"));
                }
            }
        });

    }


    /**
        * action:changeScreen 通知设备横竖屏
        */
    private void changeScreen(int type){
        // Codes other than 1 and 2 change nothing.
        if(type==1){
            changScreenLand();
        }else if(type==2){
            changScreenPortrat();
        }
    }

    /**
        * 横屏
    */
    private void changScreenLand(){
        try{
            // Only requests landscape when it is not already the requested orientation.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
        * 竖屏
    */
    private void changScreenPortrat(){
        try {
            // Same guard for portrait, so a repeat request does nothing.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
