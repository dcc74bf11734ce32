/*
 * Hosts an HTML5 game page in a bridged web view and drives the page's login, loading overlay,
 * rewarded-video ads and sharing. onCreate reads the launch extras and registers the page bridge.
 * It then loads the URL, either at once or after an auto-login whose result decides between
 * loading and sending the user to phone login. The first loadUrl call also sets up the ad object,
 * the loading overlay and the page-load listener. Ad events from the ad SDK are posted to the main
 * thread and forwarded to the page as JSON {code,msg} calls. The share button fetches share data
 * once, caches it, and opens a share panel filtered by rules from init info.
 */
package com.valvavia.yilewan.gbox.plugin.game.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.ad.sdk.AdSdk;
import com.valvavia.ad.sdk.reward.RewardedVideoAd;
import com.valvavia.ad.sdk.reward.RewardedVideoListener;
import com.valvavia.haizhua.jswebbridge.library.activity.YiLeWanWebActivity;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.LoadUrlListener;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.empty.EmptyView;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.base.progress.ProgressDialog;
import com.valvavia.yilewan.gbox.plugin.game.modle.ShareGame;
import com.valvavia.yilewan.gbox.plugin.game.presenter.GameShareInfoPresenter;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.QQLoginActivity;
import com.valvavia.yilewan.gbox.plugin.main.ui.InitInfoViewModle;
import com.valvavia.yilewan.gbox.plugin.main.ui.InitModel;
import com.valvavia.yilewan.gbox.plugin.me.ui.AccountModel;
import com.valvavia.yilewan.gbox.plugin.share.ShareConfig;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareManager;
import com.valvavia.yilewan.gbox.plugin.share.ShareUtilV2;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.obveno.gboxbridge.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the page's load listener, so onLoadSuccess and onLoadError decide when the
 * loading overlay is hidden or turns into a retry screen.
 */
public class GameWebViewActivity extends YiLeWanWebActivity implements View.OnClickListener, LoadUrlListener {

    private final String TAG = "GameWebViewActivity";

    /**
     * Intent extra holding the page URL; onCreate prefers a "data_url" extra over this one when
     * both are present.
     */
    public static final String KEY_URL = "data";
    /**
     * Int extra read with default 1; any other value makes onCreate auto-login before loading.
     */
    public static final String KEY_NEED_CHECK_LOGIN = "key_need_check_login";
    public static final String KEY_GAME_NAME = "game_name";
    public static final String KEY_GAME_ID = "game_id";
    /**
     * String extra ("1" or "0") copied into loginTag; when it is absent, loginTag keeps its
     * default of "1".
     */
    public static final String KEY_LOGIN_TAG = "need_login";


    private ImageView rightIv;
    private ImageView leftIv;
    private TextView titleTv;
    private EmptyView emptyView;
    private String gameName;
    private String gameId;
    private TextView youjiangTv;

    private InitInfoViewModle initInfoViewModle;
    AccountModel accountModel;

    /**
     * The auto-login LiveData and its observer are kept together because observeForever has no
     * lifecycle owner, so onDestroy must remove the observer explicitly.
     */
    private LiveData<LoginResultResponse> autoLoginData;
    private Observer<LoginResultResponse> autoLoginObserver;

    GameShareInfoPresenter gameShareInfoPresenter;

    /**
     * Share data cached after the first successful fetch, so later share taps skip the network
     * request.
     */
    private ShareGame mShareGame;

    /**
     * Created in onCreate to hide the overlay after a fixed delay; onDestroy clears its messages
     * and nulls it.
     */
    private Handler handler;

    /**
     * Last URL passed to loadUrl; the overlay's retry button reloads it.
     */
    private String thisUrl;


    /**
     * Stays null when the ad SDK flag is off; the bridge handlers check that flag before they
     * touch this object.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Names the page calls on the native side; they are registered as bridge handlers in loadUrl's
     * one-time setup.
     */
    private final String FUNC_NAME_LOADED = "loadAd";
    private final String FUNC_NAME_IS_LOAD = "isLoad";
    private final String FUNC_NAME_SHOW_AD = "showAd";

    /**
     * Names of page-side functions that native code calls through callJsFunction to report ad
     * events.
     */
    private final String FUNC_NAME_REWARD = "reward";
    private final String FUNC_NAME_ON_AD_CLICK = "onAdClick";
    private final String FUNC_NAME_ON_VIDEO_STARTED = "onVideoStarted";
    private final String FUNC_NAME_ON_VIDEO_COMPLETED = "onVideoCompleted";
    private final String FUNC_NAME_ON_VIDEO_FAILED = "onVideoFailed";
    private final String FUNC_NAME_ON_VIDEO_CLOSED = "onVideoClosed";
    private final String FUNC_NAME_ON_VIDEO_LOADED = "onVideoLoaded";
    /**
     * Holds the same string as FUNC_NAME_ON_AD_CLICK, so a skip and a click reach the page under
     * one name.
     */
    private final String FUNC_NAME_ON_VIDEO_SKIP = "onAdClick";

    /**
     * Built when the activity is constructed on the main thread, so ad SDK callbacks posted here
     * reach the WebView on the main thread.
     */
    private Handler taskHandler = new Handler();

    /**
     * Makes the ad setup, overlay creation and handler registration in loadUrl run once per
     * activity instance; later calls only restart the overlay animation.
     */
    private boolean hasInit = false;

    /**
     * Set when a rewarded video starts; sendRewardedAdTime measures from it.
     */
    private long adStartTime = 0;

    /**
     * Set in onCreate; trackPageTime reports the seconds elapsed since then.
     */
    private long pageStartTime = 0;

    InitModel initInfoModel;

    private String loadUrl = "";

    ProgressDialog progressDialog;

    /**
     * "1" means requests carry auth headers and the auto-login branch in onCreate is eligible.
     */
    private String loginTag = "1";

    /**
     * The placeholder -1 is always overwritten in onCreate before it is read.
     */
    private int needCheckLogin = -1;

    /**
     * The order matters: the web view is found and configured, the bridge is registered, and only
     * then is a URL loaded, so the page can call native handlers from its first script.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_web);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        pageStartTime = System.currentTimeMillis();

        // Used only by the share flow, which waits for init info when InitInfoHelper has none
        // cached.
        initInfoModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(InitModel.class);


        initUi();

        // Third-party cookies need the per-WebView switch that exists from Lollipop on; older
        // versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        initWebView(webView);

        // A page's newWebView sends its URL as data_url and its whole JSON as data.
        loadUrl = getIntent().hasExtra("data_url") ? getIntent().getStringExtra("data_url") : getIntent().getStringExtra(KEY_URL);
        Log.i(TAG, "onCreate:loadUrl" + loadUrl);
        try {
            // The start helpers never set this extra, so a launch from them reads 1 and loads
            // directly without auto-login.
            needCheckLogin = getIntent().getIntExtra(KEY_NEED_CHECK_LOGIN, 1);
            gameName = getIntent().getStringExtra(KEY_GAME_NAME);
            gameId = getIntent().getStringExtra(KEY_GAME_ID);
            String tag = getIntent().getStringExtra(KEY_LOGIN_TAG);
            if (tag != null) {
                loginTag = tag;
            }


            if (!TextUtils.isEmpty(gameName)) {
                titleTv.setText(gameName);
            }

            // Without a game id there is nothing to share, so the share button and reward label
            // are hidden.
            if (TextUtils.isEmpty(gameId)) {
                rightIv.setVisibility(View.INVISIBLE);
                youjiangTv.setVisibility(View.INVISIBLE);
            }
            Log.i(TAG, "onCreate:gameId" + gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameShareInfoPresenter = new GameShareInfoPresenter();
        initShare();

        // Registering native methods and the newWebView handler with this class lets the page open
        // further pages in new instances of this activity.
        registMethod();
        bindEvent();

        if (accountModel == null) {
            accountModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(AccountModel.class);
        }
        // After process death, the web view's saved history is restored instead of reloading.
        // loadUrl(null) runs only the one-time setup and issues no request, and thisUrl is then
        // set so retry can still reload the intent URL.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            loadUrl(null);
            thisUrl = loadUrl;
        } else {

            // Auto-login runs only when loginTag is "1" and needCheckLogin is not 1; for example,
            // tag "1" with check 0 auto-logs in, while tag "0" always loads directly.
            if ("1".equals(loginTag)) {
                if (needCheckLogin != 1) {
                    //需要自登录
                    autoLoginData = accountModel.autoLogin();
                    autoLoginObserver = new Observer<LoginResultResponse>() {
                        @Override
                        public void onChanged(@Nullable LoginResultResponse loginResultResponse) {
                            // On failure the URL, game id, name and tag are handed to phone login
                            // so it can reopen the game afterwards, and this screen is closed.
                            if (loginResultResponse.isSuccess()) {
                                loadUrl(loadUrl);
                            } else {
                                LoginByPhoneActivity.toLoginByPhone(GameWebViewActivity.this, gameId, loadUrl, gameName, loginTag);
                                finish();
                            }
                        }
                    };
                    // The observer outlives lifecycle changes until onDestroy removes it; until it
                    // fires, no overlay exists yet, because loadUrl has not run.
                    autoLoginData.observeForever(autoLoginObserver);
                } else {
                    loadUrl(loadUrl);
                }
            } else {
                loadUrl(loadUrl);
            }

        }

        // Hides the overlay 3000 ms after creation whether or not the page has finished loading;
        // the null check covers the case where auto-login has not yet created the overlay.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (emptyView != null) {
                    emptyView.hide();
                }
            }
        };

        handler.sendEmptyMessageDelayed(1, 3000);

        initInfoViewModle = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(InitInfoViewModle.class);
        // The reward label's visibility is only managed for game pages, which are the only pages
        // that show the share button.
        if (!TextUtils.isEmpty(gameId)) {
            showOrVisibleShare();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }

    /**
     * The WebView state is written into the same bundle before super so that onCreate's
     * restoreState finds it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        if (webView != null) {
            webView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The back button records a click and the time spent on the page before finishing, the same
     * tracking onBackPressed does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_iv:
                AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
                trackPageTime();
                finish();
                break;
            case R.id.head_right_iv:
                Log.i(TAG, "onClick showShare");

                showShare();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed because observeForever has no lifecycle owner; both references are null when the
        // auto-login branch did not run.
        if (autoLoginData != null && autoLoginObserver != null) {
            autoLoginData.removeObserver(autoLoginObserver);
        }

        // Removes the pending overlay-hide message so it cannot fire after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);

            handler = null;
        }
    }

    /**
     * Sends whole seconds by integer division; for example, 90500 ms on the page is sent as "90".
     */
    private void trackPageTime() {
        AppTrackerHelper.trackTime(this, "H5游戏_顶部", "" + ((System.currentTimeMillis() - pageStartTime) / 1000), gameId);
    }

    /**
     * Both header widgets start visible; onCreate hides them again when no game id was given.
     */
    private void initUi() {
        webView = findViewById(R.id.html_webview);
        rightIv = findViewById(R.id.head_right_iv);
        rightIv.setVisibility(View.VISIBLE);
        titleTv = findViewById(R.id.head_title_tv);
        leftIv = findViewById(R.id.head_left_iv);
        youjiangTv = findViewById(R.id.me_youjiang);
        youjiangTv.setVisibility(View.VISIBLE);
    }

    private void bindEvent() {
        rightIv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
    }

    /**
     * Called once from onCreate; the ad handlers are registered separately in loadUrl's one-time
     * setup.
     */
    private void registMethod() {
        registJSInterface(webView);
        registChangeScreen(webView);
        registCloseWebView();

        webView.registNativeMethod();
        webView.registNewWebView(GameWebViewActivity.class);

    }

    /**
     * Every path that shows content goes through here, including restore and overlay retry, so the
     * one-time setup always runs before any load and an empty or null URL does only that setup.
     */
    protected void loadUrl(String url) {

        thisUrl = url;

        // The overlay must exist before bindLoadListener, because the load callbacks use emptyView
        // without a null check.
        if (!hasInit) {
            initSTAdSDK();

            initEmptyView();

            registLoadAd();
            registShowAd();
            registIsLoadAd();


            bindLoadListener();

            hasInit = true;
        } else {
            // On later calls the overlay already exists, so it is only animated again to cover the
            // new load.
            emptyView.startAnimation();
        }


        // Headers are rebuilt for each request, so a token change is picked up on retry.
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> mapHeader = new HashMap<>();
            // Pages that need login get a platform marker and the current auth token in request
            // headers.
            if ("1".equals(loginTag)) {
                mapHeader.put("YLWMobile", "android");
                mapHeader.put("YLWAuthToken", Config.getToken());
                System.out.println("YLWHEADER:YLWMobile:" + mapHeader.get("YLWMobile"));
            }

            // URLs on the payment host get a fixed Referer header that the payment page receives.
            if (url.contains("wx.tenpay.com")) {
                mapHeader.put("Referer", "https://pay.gamebox.example");
            }

            webView.loadUrl(url, mapHeader);
        }
    }


    private void bindLoadListener() {
        webView.setOnPageLoadListener(this);
    }

    /**
     * The error overlay's retry button calls loadUrl(thisUrl), so a retry reuses the same URL and
     * headers.
     */
    @Override
    public void onLoadError() {
        //加载网络错误
        emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);
    }

    @Override
    public void onLoadSuccess() {
        emptyView.hide();
    }

    /**
     * The overlay is added on top of the whole window at full size, so it covers the title bar as
     * well as the web view until it is hidden.
     */
    private void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_main_card_bg));
        // The window's own layout params are reused with width and height forced to MATCH_PARENT.
        ViewGroup.LayoutParams p = getWindow().getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().addContentView(emptyView, p);

        emptyView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(thisUrl);
            }
        });

        emptyView.startAnimation();
    }

    /**
     * When the SDK flag is off, this returns without creating the ad object, and stVideoSdkHasInit
     * reports a failure to the page.
     */
    private void initSTAdSDK() {

        if (!stVideoSdkHasInit()) {
            return;
        }

        mRewardedVideoAd = AdSdk.createRewardedVideoAd(this, "spty-mas-video");//填写配置id
        // Every SDK callback is posted to taskHandler, so the bridge calls into the WebView happen
        // on the main thread rather than on the SDK's callback thread.
        mRewardedVideoAd.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded(String s) {
                Log.i(TAG, "onRewardedVideoAdLoaded");
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoLoaded();
                    }
                });


            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i(TAG, "onRewardedVideoStarted");

                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoStarted();
                        // The start time is recorded on the main thread after the page is told the
                        // video started.
                        adStartTime = System.currentTimeMillis();
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Close and skip both send the tracking event at once, before the page
                // notification is posted.
                sendRewardedAdTime();
                Log.i(TAG, "onRewardedVideoAdClosed");
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoClosed();
                    }
                });
            }

            @Override
            public void onRewarded(boolean b) {
                Log.i(TAG, "onRewarded");
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reward(b);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(final String s) {
                Log.i(TAG, "onRewardedVideoAdFailedToLoad");
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoFailed(s);
                    }
                });
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.i(TAG, "onRewardedVideoCompleted");
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoCompleted();
                    }
                });
            }

            @Override
            public void onRewardedVideoAdSkiped() {
                Log.i(TAG, "onRewardedVideoAdSkiped");
                sendRewardedAdTime();
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onVideoSkip();
                    }
                });

            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
                taskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRewardAdClick();
                    }
                });
            }
        });
    }

    /**
     * Elapsed whole seconds since adStartTime; for example, 31200 ms gives "31".
     */
    private void sendRewardedAdTime() {

        AppTrackerHelper.trackClick(this, "激励视频_顶部", "关闭", "" + ((System.currentTimeMillis() - adStartTime) / 1000));
    }

    /**
     * @param funcName 方法名
     * @param data     数据
     */
    private void callJsFunction(String funcName, String data) {
        // The page's reply is ignored, so these notifications are one-way; a null web view drops
        // the call.
        if (webView != null) {
            System.out.println("callJsFunction :" + data);
            webView.callHandler(funcName, data, new WJCallbacks() {
                @Override
                public void onCallback(String data) {

                }
            });
        }
    }

    /**
     * The page passes JSON with appid and token. Loading is asynchronous, so a success result
     * reaches the page later through onVideoLoaded or onVideoFailed, and the callback here is only
     * answered on error.
     */
    private void registLoadAd() {

        webView.registerHandler(FUNC_NAME_LOADED, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    // getString throws when a key is missing, so missing fields or non-JSON data
                    // end in the catch and return code "0".
                    JSONObject js = new JSONObject(data);

                    String appId = js.getString("appid");
                    String token = js.getString("token");
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {

                        // This SDK flag check keeps mRewardedVideoAd from being used while it is
                        // still null.
                        if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                            callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());
                        } else {
                            mRewardedVideoAd.loadAd(appId, token);
                        }
                    } else {
                        callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(callback, "appid 和token 必填参数且不为空");
                }
            }
        });
    }

    /**
     * Only appid is required here, although the error text also mentions token. Replies carry code
     * "200" when an ad for that appid is ready and "0" otherwise.
     */
    private void registIsLoadAd() {

        webView.registerHandler(FUNC_NAME_IS_LOAD, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {


                    JSONObject js = new JSONObject(data);

                    String appId = js.getString("appid");

                    // The checks run in order: empty appid, then the SDK flag, then readiness, so
                    // isLoaded is reached only when the ad object exists.
                    if (TextUtils.isEmpty(appId)) {
                        callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());

                    } else if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                        callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());

                    } else if (mRewardedVideoAd.isLoaded(appId)) {
                        callback.onCallback(getErrorJsonObject("200", "广告加载成功").toString());
                    } else {
                        callback.onCallback(getErrorJsonObject("0", "广告加载失败").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(callback, "appid 和token 必填参数且不为空");
                }

            }
        });

    }

    /**
     * The SDK flag is checked before the data is parsed; a successful show replies "200" at once,
     * and playback results then arrive through the posted ad callbacks.
     */
    private void registShowAd() {
        webView.registerHandler(FUNC_NAME_SHOW_AD, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {

                try {

                    if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                        callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());

                    } else {
                        JSONObject js = new JSONObject(data);
                        String appId = js.getString("appid");
                        String token = js.getString("token");
                        // skiptime is optional; when it is absent or JSON null, 0 is passed to
                        // show.
                        int skipTime = 0;
                        if (!js.isNull("skiptime")) {
                            //如果未跳过，可能没有该字段
                            skipTime = js.getInt("skiptime");
                        }
                        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                            // When no ad is ready, the page gets both the error reply and an
                            // onVideoFailed call with the same message.
                            if (mRewardedVideoAd.isLoaded(appId)) {
                                mRewardedVideoAd.show(appId, skipTime);

                                callback.onCallback(getErrorJsonObject("200", "调用成功").toString());

                            } else {
                                callback.onCallback(getErrorJsonObject("0", "没有可播放的广告").toString());


                                onVideoFailed("没有可播放的广告");
                            }
                        } else {
                            callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(callback, "appid 和token 必填参数且不为空");
                }
            }
        });
    }


    /**
     * 激励广告结束，播放奖励视频，回调激励结果
     *
     * @param b 是否播放完，true是播放完，false代表未完成播放
     */
    private void reward(boolean b) {
        //		reward：激励结果
        //		参数类型：Map
        //		描述：激励广告结束，播放奖励视频，同时回调激励结果
        //		参数：
        //
        //		字段	   类型	   描述	   备注
        //		code	String	状态码
        //		msg	    String	信息
        //		data	    json	数据
        //                validFlg boolean true播放完了 false没有播放完

        try {
            // The payload is the standard success object plus a data field, for example
            // {"code":"200","msg":...,"data":{"validFlg":true}} when the video was watched to the
            // end.
            JSONObject js = getSuccessJsonObject();

            JSONObject data = new JSONObject();
            data.put("validFlg", b);

            js.put("data", data);
            callJsFunction(FUNC_NAME_REWARD, js.toString());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 视频加载完成
     */
    private void onVideoLoaded() {

        try {
            JSONObject js = getSuccessJsonObject();

            callJsFunction(FUNC_NAME_ON_VIDEO_LOADED, js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 玩家点击跳过
     */
    private void onVideoSkip() {

        // A skip is reported to the page under the click handler name, with the standard success
        // payload.
        try {
            JSONObject js = getSuccessJsonObject();

            callJsFunction(FUNC_NAME_ON_AD_CLICK, js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRewardAdClick() {
        try {
            JSONObject js = getSuccessJsonObject();

            callJsFunction(FUNC_NAME_ON_AD_CLICK, js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频开始播放
     */
    private void onVideoStarted() {
        try {
            JSONObject js = getSuccessJsonObject();

            callJsFunction(FUNC_NAME_ON_VIDEO_STARTED, js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 奖励广告后关闭
     */
    private void onVideoClosed() {
        try {
            JSONObject js = getSuccessJsonObject();

            callJsFunction(FUNC_NAME_ON_VIDEO_CLOSED, js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频播放完成
     */
    private void onVideoCompleted() {
        try {
            JSONObject js = getSuccessJsonObject();

            callJsFunction(FUNC_NAME_ON_VIDEO_COMPLETED, js.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for SDK load failures, when no ad is ready to show, and when the SDK flag is off, each
     * time with code "0" and the given message.
     */
    private void onVideoFailed(String message) {

        try {
            callJsFunction(FUNC_NAME_ON_VIDEO_FAILED, getErrorJsonObject("0", message).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //        运行过程中发生错误的事件。 视频加载失败或者视频播放异常都会执行次回调。 参数名称	参数类型	默认值	描述 code	String	-	状态码
        //        msg	String	-	消息
    }

    /**
     * 组装结果json字符串
     *
     * @param code 结果代码
     * @param desc 结果描述
     * @return json格式
     * @throws JSONException
     */
    private JSONObject getResultJsonObject(String code, String desc) throws JSONException {
        // Every bridge reply and page notification uses this two-field shape, with code "200" for
        // success and "0" for errors.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", desc);
        return jsonObject;
    }

    /**
     * Fixed success result with code "200" that the ad event notifications build on.
     */
    private JSONObject getSuccessJsonObject() throws JSONException {
        return getResultJsonObject("200", "成功");
    }

    private JSONObject getErrorJsonObject(String code, String desc) throws JSONException {
        return getResultJsonObject(code, desc);
    }

    /**
     * Used from the handlers' catch blocks, so parse failures still get a code "0" reply instead
     * of leaving the page's callback unanswered.
     */
    private void callbackError(WJCallbacks callback, String msg) {
        try {
            callback.onCallback(getErrorJsonObject("0", msg).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Any open share panel is dismissed first, and the same back and time tracking as the header
     * back button is sent.
     */
    @Override
    public void onBackPressed() {

        ShareUtilV2.instance().dismiss();

        AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
        trackPageTime();

        super.onBackPressed();
    }


    /**
     * When the flag is off, the failure notice is posted rather than sent at once, so it reaches
     * the page after the current call returns.
     */
    private boolean stVideoSdkHasInit() {

        if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {

            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    onVideoFailed("没有可播放的广告");
                }
            });


            return false;
        }
        return true;
    }


    /**
     * A new dialog is created on each call and only the latest is kept for dismissLoding.
     */
    public void showLoading(String message, Context context) {
        progressDialog = new ProgressDialog(this);
        progressDialog.showDialog();
    }

    /***
     *  加载框
     */
    public void showLoading(Context context) {
        showLoading("正在加载", context);
    }

    public void showLoading() {
        showLoading(this);
    }

    /**
     * 取消显示
     */
    public void dismissLoding() {
        // Guards against a dismiss arriving before any dialog was shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示分享
     */
    private void showShare() {
        try {


            // The click is tracked before any fetch, so it is counted even when fetching the share
            // data fails.
            AppTrackerHelper.trackClick(this, "H5游戏_顶部", "分享", gameId);


            // Uses the cached share data when present; otherwise it fetches and caches it for
            // later taps.
            if (mShareGame != null) {
                showShare(mShareGame);
            } else {
                getShareInfo(gameId);
            }

        } catch (Exception e) {
            Log.i(TAG, "showShare Exception");

            e.printStackTrace();
        }
    }

    /**
     * Share setup needs the social app ids before any share panel opens; it runs once per
     * onCreate.
     */
    private void initShare() {
        ShareManager.init(ShareConfig.instance().qqId(QQLoginActivity.APPID).wxId(Config.WX_APPID));
    }

    /**
     * When no init info is cached, this waits for the init LiveData so the panel is opened with
     * its share rules.
     */
    private void showShare(ShareGame shareGame) throws Exception {
        Log.i(TAG, "showShare");
        if (InitInfoHelper.getInitInfo() == null) {
            getInitInfor(shareGame);
        } else {
            showShare(shareGame, InitInfoHelper.getInitShareRule(this));
        }
    }

    /**
     * The QQ share URL serves as both the QQ target and the general target URL, and the game id is
     * passed both as the tracking value and as the share game code.
     */
    private void showShare(ShareGame shareGame, List<String> shareRule) throws Exception {

        Log.i(TAG, "showShare");
        ShareBuilder builder = ShareBuilder.build()
                .shareDescription(shareGame.getDescription())
                .shareTitle(shareGame.getTitle())
                .shareQQTargetUrl(shareGame.getQqShareUrl())
                .shareWXTargetUrl(shareGame.getWxShareUrl())
                .shareTargetUrl(shareGame.getQqShareUrl())
                .shareImageUrl(shareGame.getImage())
                .shareCopyUrl(shareGame.getCopyUrl())
                .shareImage(new ShareImageObject(shareGame.getImage()))
                .trackSource("H5游戏_分享")
                .trackValue(gameId)
                .shareRule(shareRule)
                .shareGameCode(gameId);

        ShareUtilV2.instance().share(this, builder);

    }

    /**
     * Kept so that repeated share taps replace the previous forever-observer instead of stacking
     * several that would each open a panel.
     */
    private Observer<InitInfo> initInfoObserver;

    /**
     * With a null InitInfo, the panel opens with null share rules instead of not opening at all.
     */
    private void getInitInfor(final ShareGame shareGame) {
        if (initInfoObserver != null) {
            initInfoModel.getInitInfor().removeObserver(initInfoObserver);
        }
        initInfoObserver = new Observer<InitInfo>() {
            @Override
            public void onChanged(@Nullable InitInfo initInfi) {
                try {
                    if (initInfi != null) {
                        showShare(shareGame, initInfi.getShare());
                    } else {
                        showShare(shareGame, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        initInfoModel.getInitInfor().observeForever(initInfoObserver);
    }


    /**
     * Shows the loading dialog and hides it on both outcomes; only success caches the data and
     * opens the panel.
     */
    private void getShareInfo(String gameId) {
        showLoading();
        gameShareInfoPresenter.getShareInfo(this, gameId, new GameShareInfoPresenter.GameShareInfoCallBack() {
            @Override
            public void onSuccess(ShareGame shareGame) {
                try {

                    mShareGame = shareGame;

                    dismissLoding();

                    showShare(shareGame);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                try {
                    // On error the dialog is only hidden and no share panel opens; the next tap
                    // tries the fetch again.
                    dismissLoding();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes every activity result to the share helper, since share SDKs report their outcome back
     * through this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtilV2.handleResult(data);
    }

    /**
     * The label is shown only when init info has a non-empty share rule list; a null InitInfo
     * throws inside the try and leaves the label as it was.
     */
    private void showOrVisibleShare() {

        initInfoViewModle.getInitInfo().observeForever(new Observer<InitInfo>() {
            @Override
            public void onChanged(@Nullable InitInfo initInfo) {
                try {

                    List<String> shareRule = initInfo.getShare();
                    if (shareRule == null || shareRule.size() == 0) {
                        youjiangTv.setVisibility(View.INVISIBLE);
                    } else {
                        youjiangTv.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 启动页面
     *
     * @param context
     * @param url       页面地址
     * @param gameId    游戏id 没有就不传
     * @param gameName  游戏名称没有就不传
     */
    public static void start(Context context, String url, String gameId, String gameName) {
        // No login tag extra is set, so loginTag stays "1" and requests carry auth headers.
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_GAME_NAME, gameName);
        intent.putExtra(KEY_GAME_ID, gameId);
        context.startActivity(intent);
    }

    /**
     * 启动页面
     *
     * @param context
     * @param url       页面地址
     * @param gameId    游戏id 没有就不传
     * @param gameName  游戏名称没有就不传
     * @param needLogin 是否需要登陆（1是；0否）
     */
    public static void start(Context context, String url, String gameId, String gameName, String needLogin) {
        // needLogin becomes loginTag; any value other than "1" skips the auth headers and
        // auto-login.
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_GAME_NAME, gameName);
        intent.putExtra(KEY_GAME_ID, gameId);
        intent.putExtra(KEY_LOGIN_TAG, needLogin);
        context.startActivity(intent);
    }

    /**
     * 启动页面
     *
     * @param context
     * @param url     页面地址
     */
    public static void start(Context context, String url) {
        // No game id is passed, so the share button and reward label are hidden.
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }


    /**
     * 启动页面
     *
     * @param context
     * @param url     页面地址
     * @param needLogin 是否需要登陆（1是；0否）
     */
    public static void start(Context context, String url, String needLogin) {
        // Same as the URL-only form, plus the login tag, which controls auth headers and
        // auto-login.
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_LOGIN_TAG, needLogin);
        context.startActivity(intent);
    }

}
