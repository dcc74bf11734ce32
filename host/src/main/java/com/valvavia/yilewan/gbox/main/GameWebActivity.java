/*
 * Shows a game page in a title-less WebView with a mini action bar, a loading overlay and a retry
 * screen. onCreate reads intent extras: the url, a JSON NewWebViewParameter, and a fallback view
 * info. It sets the background and bar from them and loads the url. The page load listener then
 * ends the loading UI, copies the site cookies into the application and records an open event.
 * JavaScript can toggle the bar and badge, receives the back key, and closeByJS records a close
 * event. The loading flag ties load errors to the retry button, so retries cannot stack reloads.
 */
package com.valvavia.yilewan.gbox.main;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvavia.haizhua.jswebbridge.library.listener.MiniNaviActionWebViewHandlerListener;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.LoadUrlListener;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;
import com.valvavia.yilewan.gbox.GBoxApplication;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.base.CookieUtils;
import com.valvavia.yilewan.gbox.base.ThirdLoginWebActivity;
import com.valvavia.yilewan.gbox.floatactionbar.BadgeShowType;
import com.valvavia.yilewan.gbox.floatactionbar.MiniActionBar;
import com.valvavia.yilewan.gbox.floatactionbar.MiniActionBarShowType;
import com.valvavia.yilewan.gbox.init.modle.YYBWXMinGameConfig;
import com.valvavia.yilewan.gbox.main.moudle.Background;
import com.valvavia.yilewan.gbox.main.moudle.MiniBar;
import com.valvavia.yilewan.gbox.main.moudle.MiniBarViewInfo;
import com.valvavia.yilewan.gbox.main.moudle.NewWebViewParameter;
import com.valvavia.yilewan.tracker.YiLeWanTracker;
import com.valvavia.yybminsdk.YYBMinSDK;
import com.utils.android.library.log.LOG;
import com.obveno.gboxbridge.Config;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class GameWebActivity extends ThirdLoginWebActivity {

    private final String TAG = GameWebActivity.class.getSimpleName();
    private View floatActionBar = null;
    private MiniActionBar miniActionBar = null;
    private MiniBar miniBar = null;
    /**
     * Set in onCreate from the data_url extra and sent as the value of every tracking event.
     */
    private String pageUrl = "";//页面链接
    private boolean isShowLoading = false;
    private View gameLoadingLayout;
    private MiniBarViewInfo viewInfo = null;
    /**
     * Filled from WebView cookies on each successful load; until then trackBehavior sends empty
     * uid and game code.
     */
    private HashMap<String, String> cookieMap = null;
    private Animation animation;
    private ImageView loadImageView;
    private ValueAnimator progressAnimation;
    private TextView loadingTv;

    private LinearLayout retryLayout;
    private View loadLayout;
    private TextView tipTv;
    /**
     * True while a load is running. Only onLoadError clears it, and reload returns early while it
     * is set. Because it starts true, retry does not reload before a first error.
     */
    private boolean loading = true;
    private long startLoadTime = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.i(TAG, "onCreate");
        // Android requires window features to be requested before setContentView adds content, so
        // this comes before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_web);
        YYBMinSDK.getInstance().init(this, YYBWXMinGameConfig.YYB_MIN_SDK_APP_CODE, Config.WX_APPID);
        // initUI assigns webView, so it has to run before the SDK setup, initWebView and the JS
        // registrations, which all use it.
        initUI();
        YYBMinSDK.getInstance().setupWebView(webView);
        initWebView(webView);
        // 屏蔽长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        registMethod();
        registSTSDK(webView);
        setWebViewLoadListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns off web contents debugging; the version check keeps the call off devices below
            // KITKAT.
            YiLeWanWebView.setWebContentsDebuggingEnabled(false);
        }
        initThirdLogin();
        try {
            String data_url = getIntent().getStringExtra("data_url");
            String data = getIntent().getStringExtra("data");
            LOG.e(TAG, "from:" + getIntent().getStringExtra("from"));
            // The inner try keeps a malformed data string from skipping the page load. The fields
            // then keep their defaults; for example, isShowLoading stays false and the overlay is
            // hidden.
            try {
                LOG.e(TAG, "showMiniActionBar:data:" + data);
                NewWebViewParameter webViewParameter = new Gson().fromJson(data,NewWebViewParameter.class);
                LOG.e(TAG, "showMiniActionBar:data:" + new Gson().toJson(webViewParameter));
                if (webViewParameter != null) {
                    viewInfo = webViewParameter.getViewInfo();
                    miniBar = webViewParameter.getMiniNavi();
                    isShowLoading = webViewParameter.isShowLoading();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The serialized data_viewinfo extra is read only when the JSON gave no view info; a
            // wrong type there is swallowed and viewInfo stays null.
            if (viewInfo == null) {
                try {
                    viewInfo = (MiniBarViewInfo) getIntent().getSerializableExtra("data_viewinfo");
                } catch (Exception e) {

                }
            }

            LOG.i(TAG, "isShowLoading:" + isShowLoading);
            // With isShowLoading the overlay shows and the dot animation starts, and onLoadSuccess
            // later ends both.
            if (isShowLoading) {
                gameLoadingLayout.setVisibility(View.VISIBLE);
                startProgressLoad();
            } else {
                gameLoadingLayout.setVisibility(View.GONE);
            }
            setBackground(viewInfo);
            showMiniActionBar(miniBar);
            // Stored before loading so the load listener's tracking reports this url.
            pageUrl = data_url;
            loadUrl(data_url, webView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 给webview设置透明化  背景颜色
     */
    private void setBackground(MiniBarViewInfo viewInfo) {
        if (viewInfo == null) {
            LOG.e(TAG, "viewInfo is null");
            return;
        }

        LOG.e(TAG, String.format("viewInfo:%s", new Gson().toJson(viewInfo)));

        // Transparent mode clears both the color and the background drawable's alpha. Otherwise -1
        // means no color, so a stored -1, which is also opaque white 0xFFFFFFFF as an int, leaves
        // the current background unchanged.
        if (viewInfo.getTransparent() == Background.TRANSPRARENT.getValue()) {
            webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            webView.getBackground().setAlpha(0);
        } else {
            if (viewInfo.getBgColorInt() != -1) {
                webView.setBackgroundColor(viewInfo.getBgColorInt());
            }
        }
    }

    private void initUI() {
        webView = findViewById(R.id.html_webview);
        gameLoadingLayout = findViewById(R.id.game_loading_layout);
        loadImageView = findViewById(R.id.img_re_try);
        retryLayout = findViewById(R.id.retry_layout);
        loadLayout = findViewById(R.id.layout_loading_error);
        tipTv = findViewById(R.id.text_tip);
        loadingTv = findViewById(R.id.game_loading_progress);
        // Retry hides the error screen, restarts the dots and calls reload. reload only runs after
        // onLoadError has cleared the loading flag.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLayout.setVisibility(View.GONE);
                startProgressLoad();
                reload();
            }
        });
    }

    /**
     * 注册方法
     */
    private void registMethod() {
        registShare(webView);
        registWebViewJsEvent(webView);

        // Maps JS values onto the bar: show_nav 2 hides it and any other value shows it.
        // show_red_dot 1 shows the badge and any other value hides it. For example, show_nav 2
        // with show_red_dot 1 gives a hidden bar with a red dot.
        webView.registMiniNaviAction(new MiniNaviActionWebViewHandlerListener() {
            @Override
            public void callHandler(String navi, int show_nav, int show_red_dot) {
                BadgeShowType badgeShowType = BadgeShowType.HIDLE;
                MiniActionBarShowType miniActionBarShowType = MiniActionBarShowType.SHOW;
                if (show_nav == 2) {
                    miniActionBarShowType = MiniActionBarShowType.HIDE;
                }

                if (show_red_dot == 1) {
                    badgeShowType = BadgeShowType.SHOW;
                }
                showMiniActionBar(badgeShowType, miniActionBarShowType);
            }
        });

        registerAppGetUserinfo(webView);
        registerPayOrder(webView);
    }

    @Override
    protected JSONObject getWindowInfo() {
        JSONObject windowInfo = null;
        try {
            windowInfo = new JSONObject();
            // The page receives main_window 2 here; if put throws, the object comes back without
            // the key rather than null.
            windowInfo.put("main_window", 2);
        } catch (Exception e) {

        }
        return windowInfo;
    }


    @Override
    protected void onDestroy() {
        // Ends the endlessly repeating dot animator so it stops updating loadingTv once the
        // activity is destroyed.
        stopProgressLoad();
        if (miniActionBar != null) {
            miniActionBar.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The back key goes to the page's onBackPressed JS function and super is not called, so
        // the activity stays open unless the page closes it.
        if (webView != null) {
            callJsFunction("onBackPressed", webView.getSuccessMsg("", "点击了返回"));
        }
    }


    /**
     * 显示迷你工具条
     */
    private void showMiniActionBar(MiniBar miniBar) {
        LOG.i(TAG, "showMiniActionBar:" + "minibar:" + new Gson().toJson(miniBar));
        // Creates and shows the bar only on the first call; once a bar exists, later calls with
        // another MiniBar change nothing.
        if (miniActionBar == null) {
            miniActionBar = new MiniActionBar(this);
            miniActionBar.show(miniBar);
        }
    }


    /**
     * 显示hover导航条目
     */
    private void showMiniActionBar(BadgeShowType badgeShowType, MiniActionBarShowType actionBarShowType) {
        LOG.i(TAG, "showMiniActionBar:");
        // If JS calls in before any bar exists, one is created with a null MiniBar and then shown
        // or hidden as asked.
        if (miniActionBar == null) {
            miniActionBar = new MiniActionBar(this);
            miniActionBar.show(null);
        }
        if (actionBarShowType == MiniActionBarShowType.HIDE) {
            miniActionBar.hide();
        } else if (actionBarShowType == MiniActionBarShowType.SHOW) {
            miniActionBar.show();
        }

        if (badgeShowType == BadgeShowType.SHOW) {
            miniActionBar.showRedCircle();
        } else if (badgeShowType == BadgeShowType.HIDLE) {
            miniActionBar.hideRedCircle();
        }
    }



    /**
     * 设置页面加载监听
     */
    private void setWebViewLoadListener() {
        if (webView == null) {
            return;
        }

        webView.setOnPageLoadListener(new LoadUrlListener() {

            @Override
            public void onLoadError() {
                LOG.i(TAG, "load error");
                // Clearing the flag lets the retry button's reload run; the error screen stays
                // until a retry or a later success hides it.
                loading = false;
                tipTv.setVisibility(View.VISIBLE);
                loadLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadSuccess() {
                LOG.i(TAG, "load success");
                stopProgressLoad();
                // The slide-out runs only while the overlay is still visible, so later successes,
                // such as after a retry, skip it.
                if (gameLoadingLayout.getVisibility() != View.GONE) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_left);
                    gameLoadingLayout.setAnimation(animation);
                    gameLoadingLayout.startAnimation(animation);
                    gameLoadingLayout.setVisibility(View.GONE);
                }
                hideLoad();
                stopLoadAni();
                // The game site's cookies are parsed into a map and shared with the application;
                // trackBehavior reads uid and game_code from this map.
                String allCookieString = CookieManager.getInstance().getCookie("gamebox.example");
                LOG.e(TAG, "cookie:" + allCookieString);
                cookieMap = CookieUtils.paseCookieStringToMap(allCookieString);
                GBoxApplication.getInstance().setCookieMap(cookieMap);

                // 记录webview打开行为
                trackBehaviorOpen();
            }
        });
    }

    /**
     * 记录webview打开行为
     */
    private void trackBehaviorOpen() {
        trackBehavior("3", "打开webview");
    }


    /**
     * 记录webview关闭行为
     */
    public void trackBehaviorClose() {
        trackBehavior("4", "关闭webview");
    }

    /**
     * Gathers the cookie ids, the user agent and an encoded JSON extra, then sends one event.
     * Without a cookie map, uid and code stay empty, while a missing cookie key yields null. A
     * failure reading the user agent or building the JSON leaves that value empty.
     */
    private void trackBehavior(String event, String lable) {
        String uid = "";
        String code = "";
        if (cookieMap != null) {
            uid = cookieMap.get("uid");
            code = cookieMap.get("game_code");
        }
        String ua = "";
        try {
            ua = this.webView.getSettings().getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String extData = "";
        try {
            JSONObject values = new JSONObject();
            values.put("lable", lable);
            values.put("value", pageUrl);
            extData = values.toString();
            // The one-argument URLEncoder.encode uses the platform default charset. For example,
            // label "x" and pageUrl "a" give {"lable":"x","value":"a"}, which is sent as
            // %7B%22lable%22%3A%22x%22%2C%22value%22%3A%22a%22%7D.
            extData = URLEncoder.encode(extData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        YiLeWanTracker.trackBehavior(getApplicationContext(), uid, code, Config.getChannelId(), "webview", pageUrl, event, extData, ua);
    }

    @Override
    protected void closeByJS(String title) {
        // super runs first, then the close event is tracked with the pageUrl and the cookie map
        // from the last successful load.
        super.closeByJS(title);
        trackBehaviorClose();
    }

    private void startLoadAni(){
        if(loadImageView==null){
            return;
        }
        // The loaded animation is kept and reused for every later start.
        if(animation==null){
            animation= AnimationUtils.loadAnimation(this,R.anim.ani_err_loading);
        }
        loadImageView.startAnimation(animation);
    }

    private void stopLoadAni(){
        loadImageView.clearAnimation();
    }

    private String[] dotText=new String[]{".","..","..."};
    private void startProgressLoad(){
        if(loadingTv==null){
            return;
        }
        if(progressAnimation==null) {
            // Built once and reused: ofInt(0, 3) over 1500 ms repeating without end. index % 3
            // turns the end value 3 into 0, so the text cycles ".", "..", "..." and back to ".".
            progressAnimation = ValueAnimator.ofInt(0, 3).setDuration(1500);
            progressAnimation.setRepeatCount(ValueAnimator.INFINITE);
            progressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int index = (int) animation.getAnimatedValue();
                    loadingTv.setText(dotText[index % dotText.length]);
                }
            });
        }
        progressAnimation.start();
    }

    private void stopProgressLoad(){
        // Null when the dots never ran, for example when isShowLoading was false and no retry
        // happened.
        if(progressAnimation!=null){
            progressAnimation.end();
        }
    }


    private void reload(){
        // Returning early while loading stops repeated retry taps from stacking reloads; the flag
        // is set again after the reload starts.
        if(loading) {
            return;
        }
        if(webView!=null){
            startLoadTime = System.currentTimeMillis();
            webView.reload();
        }
        loading = true;
    }

    private void hideLoad(){
        if(loadLayout==null){
            return;
        }
        LOG.i(TAG,"hideLoad");
        loadLayout.setVisibility(View.GONE);
    }


}
