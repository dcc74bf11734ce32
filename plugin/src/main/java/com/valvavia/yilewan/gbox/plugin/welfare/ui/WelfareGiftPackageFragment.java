/*
 * Shows a gift package web page in a bridge-enabled WebView, with pull-to-refresh and a login
 * prompt. The page URL comes from WelfareGiftPackageViewModel. It is kept only if it starts with
 * http, and it is loaded right away only when a token is held. Login and logout events from
 * EventBus arrive between onAttach and onDetach and update the token in Config: login reloads the
 * page through load, and logout shows the login prompt. A JavaScript bridge exposes a native
 * interface plus handlers for screen change and for closing the view.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvavia.haizhua.jswebbridge.library.js.JsInterface;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.JsCallback;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.JsHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeWebView;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResult;
import com.valvavia.yilewan.gbox.plugin.login.modle.LogoutResult;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.main.ui.YlwHeader;
import com.obveno.gboxbridge.Config;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareGiftPackageFragment extends Fragment {

    private WelfareGiftPackageViewModel mViewModel;

    /**
     * Set to null by the closeWebview handler; load checks for null before using it.
     */
    YiLeWanWebView webView;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Last accepted page URL. It stays null until the view model delivers one, so load does
     * nothing before then.
     */
    private String url;

    /**
     * Login prompt, shown when no token is held at creation and after logout.
     */
    TextView unLoginTv;

    public static WelfareGiftPackageFragment newInstance() {
        return new WelfareGiftPackageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gift_package_fragment, container, false);
        initUi(v);
        // Runs after initUi because the bridge registration needs webView to exist.
        registMethod();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(WelfareGiftPackageViewModel.class);
        mViewModel.getWelfareCardUrl().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String url) {
                // Empty values, including the empty string sent on failure, and any value not
                // starting with http are ignored. Any https URL also starts with http, so the
                // first prefix check decides.
                if (!TextUtils.isEmpty(url) &&
                        (url.startsWith("http") || url.startsWith("https"))) {
                    WelfareGiftPackageFragment.this.url = url;
                    // Without a token nothing loads here, but the URL is kept so load can use it
                    // after a login event.
                    if (!TextUtils.isEmpty(Config.getToken())) {
                        Map<String, String> addHeaders = new HashMap<>();
                        if (WelfareGiftPackageFragment.this.url.contains("wx.tenpay.com")) {
                            addHeaders.put("Referer", "https://pay.example");
                        } else {
                            // The request carries a mobile marker and the current token as
                            // headers.
                            addHeaders.put("YLWMobile", "android");
                            addHeaders.put("YLWAuthToken", Config.getToken());
                            webView.loadUrl(WelfareGiftPackageFragment.this.url, addHeaders);
                        }
                    }
                }
            }
        });
    }

    /**
     * 注册event bus
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so events are received only while the fragment is
        // attached.
        EventBus.getDefault().register(this);
    }


    /**
     * 反注册event bus
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录成功事件
     * @param loginResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        // The token is replaced only when the event carries a non-empty one; load runs either way.
        if (!TextUtils.isEmpty(loginResult.getAuth_token())) {
            Config.setToken(loginResult.getAuth_token());
        }
        load();
    }

    /**
     * 退出登录事件
     * @param logoutResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutSuccess(LogoutResult logoutResult) {
        // Clears the stored token; the page already shown stays until the next load.
        Config.setToken("");
        unLoginTv.setVisibility(View.VISIBLE);
    }

    private void load() {
        // Does nothing until both a WebView and a URL exist; a login event that comes before the
        // URL only stores the token.
        if (webView != null && url != null) {
            Map<String, String> addHeaders = new HashMap<>();

            // A URL containing one particular payment host gets only a Referer header; every other
            // URL gets the mobile marker and the auth token.
            if (url.contains("wx.tenpay.com")) {
                addHeaders.put("Referer", "https://pay.example");
            } else {
                addHeaders.put("YLWMobile", "android");
                addHeaders.put("YLWAuthToken", Config.getToken());
            }

            webView.loadUrl(url, addHeaders);
            // The login prompt is hidden after each load.
            unLoginTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化Ui
     * @param v
     */
    private void initUi( View v){
        webView = v.findViewById(R.id.html_webview);
        webView.initBridge();
        smartRefreshLayout = v.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        // Load-more is turned off; only pull-to-refresh reloads the page.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setRefreshHeader(new YlwHeader(getContext()));

        unLoginTv = v.findViewById(R.id.un_login_in);
        //是否显示登录按钮
        if (!TextUtils.isEmpty(Config.getToken())) {
            unLoginTv.setVisibility(View.GONE);
        } else {
            unLoginTv.setVisibility(View.VISIBLE);
        }

        initWebView(webView);
        bindEvent();
        bindSmartRefreshEvent();
    }

    /**
     * 初始化webview
     * @param webView
     */
    private void initWebView(WJBridgeWebView webView) {
        webView.setWebChromeClient(new WebChromeClient());
        // DOM storage and JavaScript are enabled; file URLs are kept from reading other files or
        // other origins.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >
                Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From LOLLIPOP on, HTTP content inside an HTTPS page is blocked, and both first- and
            // third-party cookies are accepted.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Images load automatically from KITKAT on and are held back on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * 绑定登录事件
     */
    private void bindEvent() {
        //添加未登录的跳转
        unLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens phone login with only a label string and no target screen or Bundle.
                LoginByPhoneActivity.toLoginByPhone(view.getContext(),"福利-礼包");
            }
        });
    }

    /**
     * 绑定刷新事件
     */
    private void bindSmartRefreshEvent(){
        //智能刷新框架的刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads through load; the refresh spinner closes after 500 ms whatever the
                // page's progress.
                load();
                smartRefreshLayout.finishRefresh(500);
            }
        });

    }

    /**
     * Js桥接
     */
    private void registMethod() {
        registJSInterface(webView);
        registChangeScreen(webView);
        registCloseWebView();
        webView.initBridge();
        webView.registerActivityHandler(GameWebViewActivity.class);
        webView.registerGameHandler(GameWebViewActivity.class);
    }

    private void registJSInterface(WebView webView) {
        // Exposes a JsInterface to page scripts under the name MCLIENT.
        webView.addJavascriptInterface(new JsInterface(webView
                .getContext()), "MCLIENT");
    }

    public void registChangeScreen(final YiLeWanWebView webView) {
        // Always answers changeScreen with a failure result; if building or sending that result
        // throws, a different failure message is sent.
        webView.registerHandler("changeScreen", new JsHandler() {

            @Override
            public void handler(String data, JsCallback callBack) {
                try {
                    Log.i("YiLeWanWebActivity", "changeScreen");
                    callBack.onCallback(webView.buildFailResult("游戏盒子不支持该方法"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onCallback(webView.buildFailResult("修改失败"));
                }

            }
        });
    }

    public void registCloseWebView() {
        // Hides the WebView, clears its cache, destroys it, clears the field, and finishes the
        // host activity if the fragment is still attached.
        webView.registerHandler("closeWebview", new JsHandler() {

            @Override
            public void handler(String data, JsCallback callBack) {
                try {
                    Log.i("YiLeWanWebActivity", "closeWebview");
                    webView.setVisibility(View.GONE);
                    // With false, only the in-memory cache is cleared and disk files are kept.
                    webView.clearCache(false);//清除webview缓存
                    webView.destroy();
                    // With the field null, any later load call is skipped.
                    webView = null;
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
