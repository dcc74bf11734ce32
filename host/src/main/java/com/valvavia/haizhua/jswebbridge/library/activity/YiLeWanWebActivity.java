/*
 * Hosts a JavaScript-bridged web view inside a fragment activity. Subclasses assign the protected
 * webView field, then call initWebView, registJSInterface and the regist* methods to wire it up.
 * initWebView enables JavaScript and DOM storage, keeps file-URL cross access off, and sets cookie
 * and image options according to API level. The "closeWebview" handler tears down webView, can
 * pass the page's data to a listener, and finishes the activity. The "changeScreen" handler turns
 * a JSON screen code into a landscape or portrait request. onBackPressed and onDestroy share the
 * same field, which is null once either teardown path has run.
 */
package com.valvavia.haizhua.jswebbridge.library.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.valvavia.haizhua.jswebbridge.library.jsbridge.MclientBridge;
import com.valvavia.haizhua.jswebbridge.library.listener.WebViewHandlerListener;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeWebView;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;

import org.json.JSONObject;

public class YiLeWanWebActivity extends FragmentActivity {

    private final String TAG="YiLeWanWebActivity";

    /**
     * Must be assigned before registCloseWebView is called, since that method dereferences it
     * directly; set to null by the close handlers and by onDestroy.
     */
    protected YiLeWanWebView webView;


    public YiLeWanWebActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the null check covers a view already
        // destroyed by the close handler.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // clearCache(false) clears only the in-memory cache and keeps disk files; nulling the
        // field afterwards stops onBackPressed from touching a destroyed view.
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
     * Builds the bridge from the application context rather than the activity, then delegates to
     * the two-argument form.
     */
    public void registJSInterface(WebView webView){
        MclientBridge mclientBridge=new MclientBridge(webView.getContext().getApplicationContext());
        registJSInterface(webView,mclientBridge);

    }

    public void registJSInterface(WebView webView,MclientBridge mclientBridge){
        // Exposes the bridge object to page scripts as the global name MCLIENT.
        webView.addJavascriptInterface(mclientBridge, "MCLIENT");

    }

    public void initWebView(WJBridgeWebView webview) {
        webview.setWebChromeClient(new WebChromeClient());

        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);

        // The check is strictly greater than JELLY_BEAN (16), so this runs on API 17 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some insecure subresources, as the
            // platform decides.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Strictly greater than 21, so on API 21 itself the cookie settings are left untouched.
        if (Build.VERSION.SDK_INT > 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        /*设置webview访问file域之间访问权限*/
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Images load automatically only on KitKat (19) and later; older versions get false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 19
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * The handler runs when page script calls "closeWebview" through the bridge; webView must
     * already be set when this method is called.
     */
    public void registCloseWebView(final WebViewHandlerListener handlerListener){

        webView.registerHandler("closeWebview", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallback) {
                try {
                    Log.i(TAG, "closeWebview");
                    // The view is destroyed before the listener runs, so by the time onDestroy
                    // follows finish() the field is null and its teardown is skipped.
                    webView.setVisibility(View.GONE);
                    webView.clearCache(false);
                    webView.destroy();
                    webView = null;
                    try {
                        // Listener failures are caught in their own block, so finish() still runs.
                        if (handlerListener!=null) {
                            handlerListener.callHandler(data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    finish();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same teardown as the listener variant, with only finish() afterwards.
     */
    public void registCloseWebView(){

        webView.registerHandler("closeWebview", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallback) {
                try {
                    Log.i(TAG, "closeWebview");
                    webView.setVisibility(View.GONE);
                    webView.clearCache(false);
                    webView.destroy();
                    webView = null;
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
     * Registers on the view passed in rather than on the field, and answers every call through
     * jsCallback.
     */
    public void registChangeScreen(final YiLeWanWebView webView){

        webView.registerHandler("changeScreen", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks jsCallback) {
                try {
                    Log.i(TAG, "changeScreen");
                    // For {"screen":1} this requests landscape, and for {"screen":2} portrait. A
                    // missing key or any other number changes nothing but still reports success.
                    // Non-JSON data or a non-integer screen value throws and sends the error
                    // reply.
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
        // Codes other than 1 and 2 are ignored silently.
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
            // Only requests orientation when the current request differs from the target.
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
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
