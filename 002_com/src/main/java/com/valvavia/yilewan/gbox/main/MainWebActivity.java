package com.valvavia.yilewan.gbox.main;

import android.os.Bundle;
import android.view.Window;

import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.base.ThirdLoginWebActivity;
import com.valvavia.yilewan.gbox.init.InitInfoHelper;
import com.valvavia.yilewan.gbox.init.modle.InitInfo;

import org.json.JSONObject;

/**
 * Main screen: the H5 home page (InitInfo.app_url) with the same bridge handlers as the game
 * pages. It reports itself to the page as the main window.
 */
public class MainWebActivity extends ThirdLoginWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_web);
        webView = (YiLeWanWebView) findViewById(R.id.html_webview);
        initWebView(webView);
        registShare(webView);
        registWebViewJsEvent(webView);
        registerAppGetUserinfo(webView);
        registerPayOrder(webView);
        registSTSDK(webView);
        initThirdLogin();
        loadUrl(homeUrl(), webView);
    }

    /**
     * The home page of the cached init data, or the default one of InitInfo.
     */
    private String homeUrl() {
        InitInfo initInfo = InitInfoHelper.getInitInfo();
        if (initInfo == null) {
            initInfo = new InitInfo();
        }
        return initInfo.getApp_url();
    }

    @Override
    protected JSONObject getWindowInfo() {
        JSONObject windowInfo = null;
        try {
            windowInfo = new JSONObject();
            windowInfo.put("main_window", 1);
        } catch (Exception e) {

        }
        return windowInfo;
    }
}
