/*
 * Hosts an HTML5 game page in the bridge web view inherited from YiLeWanX5WebActivity, and relays
 * rewarded-video ads between that page and the ad SDK. onCreate builds the view, registers the
 * JavaScript handlers and then calls loadUrl, whose first call also creates the loading overlay
 * and the loadAd, isLoad and showAd handlers. Page requests go through those handlers to
 * mRewardedVideoAd, while the SDK's listener callbacks are posted to taskHandler and forwarded to
 * the page as JSON by callJsFunction. The share button fetches share data through
 * GameShareInfoPresenter, caches it in mShareGame and reads share rules from init info before
 * opening the share panel.
 */
package com.valvavia.yilewan.gbox.plugin.game.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.ad.sdk.AdSdk;
import com.valvavia.ad.sdk.reward.RewardedVideoAd;
import com.valvavia.ad.sdk.reward.RewardedVideoListener;
import com.valvavia.haizhua.jswebbridge.library.activity.YiLeWanX5WebActivity;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.LoadUrlListener;
import com.valvavia.haizhua.jswebbridge.library.x5webviewjsbridge.YiLeWanX5WebView;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.empty.EmptyView;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.base.progress.ProgressDialog;
import com.valvavia.yilewan.gbox.plugin.game.modle.ShareGame;
import com.valvavia.yilewan.gbox.plugin.game.presenter.GameShareInfoPresenter;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.login.ui.QQLoginActivity;
import com.valvavia.yilewan.gbox.plugin.main.ui.InitModel;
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
 * Implements LoadUrlListener so that the web view's load results drive the overlay, and
 * OnClickListener for the two title-bar icons.
 */
public class GameX5WebViewActivity extends YiLeWanX5WebActivity implements View.OnClickListener,LoadUrlListener {
    private final String TAG = "GameWebViewActivity";

    /**
     * Intent extra keys read in onCreate; KEY_URL is the same "data" key that onCreate falls back
     * to when "data_url" is absent.
     */
    private static final String KEY_GAME_NAME = "game_name";
    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_URL = "data";

    private TextView youjiangTv;

    private TextView titleTv;
    private ImageView leftIv;
    private ImageView rightIv;
    //第一次加载，需要执行的操作
    private boolean hasInit;
    //广告开始播放的时间

    private long adStartTime = 0;


    /**
     * Set in onCreate; trackPageTime subtracts it from the current time to report whole seconds
     * spent on the page.
     */
    private long pageStartTime = 0;
    /**
     * Full-window loading and error overlay created once in initEmptyView; it stays null until the
     * first loadUrl call.
     */
    private EmptyView emptyView;
    /**
     * Last URL passed to loadUrl, reused by the overlay's retry button; after a state restore it
     * is reset to the intent URL.
     */
    private String thisUrl;

    /**
     * gameId is both the value attached to click and time tracking and the key for fetching share
     * data; when it is empty the share button is hidden.
     */
    private String gameId;
    private String gameName;
    InitModel initInfoModel;
    GameShareInfoPresenter gameShareInfoPresenter;
    ProgressDialog progressDialog;
    private ShareGame mShareGame;
    /**
     * Created only if the ad SDK flag is set when initSTAdSDK runs, so otherwise it stays null;
     * each bridge handler that uses it checks that flag first.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Its only job is to hide the overlay; onCreate queues a message 3 seconds out and onDestroy
     * clears it.
     */
    private Handler handler;


    /**
     * Names shared with the page's bridge script: the first three are handlers the page calls, and
     * the rest are handlers the native side calls on the page through callJsFunction.
     */
    private final String FUNC_NAME_LOADED = "loadAd";//加载广告
    private final String FUNC_NAME_IS_LOAD = "isLoad";//判断广告是否加载完成
    private final String FUNC_NAME_SHOW_AD = "showAd";//调起广告
    private final String FUNC_NAME_REWARD = "reward";//有效奖励
    private final String FUNC_NAME_ON_AD_CLICK = "onAdClick";//广告被点击
    private final String FUNC_NAME_ON_VIDEO_STARTED = "onVideoStarted";//视频开始播放
    private final String FUNC_NAME_ON_VIDEO_COMPLETED = "onVideoCompleted";//视频播放完成
    private final String FUNC_NAME_ON_VIDEO_FAILED = "onVideoFailed";//视频播放失败
    private final String FUNC_NAME_ON_VIDEO_CLOSED = "onVideoClosed";//视频关闭
    private final String FUNC_NAME_ON_VIDEO_LOADED = "onVideoLoaded";//视频加载完成
    private final String FUNC_NAME_ON_VIDEO_SKIP = "onAdClick";//跳过倒计时

    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity, which is the main thread; ad callbacks are posted here so that calls into the web
     * view run on that thread.
     */
    private Handler taskHandler = new Handler();


    /**
     * Opens the page with a title and a game id; only this overload supplies the id, so the other
     * two leave the share button hidden and send tracking events with no game value.
     */
    public static void start(Context context, String url, String gameId, String gameTitle) {
        Intent intent = new Intent(context, GameX5WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_GAME_NAME, gameTitle);
        intent.putExtra(KEY_GAME_ID, gameId);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, GameX5WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String gameTitle) {
        Intent intent = new Intent(context, GameX5WebViewActivity.class);
        intent.putExtra(KEY_GAME_NAME, gameTitle);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * URL read from the intent in onCreate; on a state restore it is not reloaded but only stored
     * as thisUrl for retry.
     */
    private String loadUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        // requestWindowFeature must be called before setContentView or the framework throws, so
        // this order cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        setContentView(R.layout.activity_game_web_xfive);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        pageStartTime = System.currentTimeMillis();
        // This activity-scoped ViewModel supplies init info to getInitInfor when no cached copy
        // exists.
        initInfoModel = ViewModelProviders.of(this).get(InitModel.class);
        // initUi has to run first: it assigns webView, which the cookie setup, initWebView and
        // registMethod all use, and titleTv and rightIv, which the extras below update.
        initUi();
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        initWebView(webView);
        // A page's newWebView sends its URL as data_url and its whole JSON as data.
        loadUrl = getIntent().hasExtra("data_url") ? getIntent().getStringExtra("data_url") : getIntent().getStringExtra("data");
        Log.i(TAG, "onCreate:loadUrl" + loadUrl);
        try {
            gameName = getIntent().getStringExtra(KEY_GAME_NAME);
            gameId = getIntent().getStringExtra(KEY_GAME_ID);
            if (!TextUtils.isEmpty(gameName)) {
                titleTv.setText(gameName);
            }
            // Without a game id there is nothing to fetch share data for, so the share button is
            // hidden.
            if (TextUtils.isEmpty(gameId)) {
                rightIv.setVisibility(View.INVISIBLE);
            }
            Log.i(TAG, "onCreate:gameId" + gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameShareInfoPresenter = new GameShareInfoPresenter();

        // Creates the rewarded ad when the SDK flag is set; registMethod then registers bridge
        // handlers before any page load starts.
        initSTAdSDK();
        initShare();

        registMethod();
        bindEvent();
        // On recreation the web view restores its own history; loadUrl(null) still runs the
        // one-time setup and returns before loading, and thisUrl is then reset so that retry
        // reloads the intent URL.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            loadUrl(null);
            thisUrl = loadUrl;
        } else {
            loadUrl(loadUrl);

        }
        // Fallback that hides the overlay 3000 ms after creation even if no load callback has
        // arrived, so a page that never reports success is not left behind the overlay.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (null != emptyView) {
                    emptyView.hide();
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 3000);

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        // The web view's state goes into the bundle before super, so onCreate can pass the same
        // bundle back to restoreState.
        if (webView != null)
            webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the pending hide message keeps it from touching the overlay after the activity
        // is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving through the back icon reports the click and the time on the page before
            // finishing, as onBackPressed does, except that the share panel is not dismissed here.
            case R.id.head_left_iv:
                AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
                trackPageTime();
                finish();
                break;
            case R.id.head_right_iv:
                Log.i(TAG, "onClick showShare");
                showShare();
                break;
            default:
                break;
        }
    }

    //上报页面停留时间
    private void trackPageTime() {
        String page = "H5游戏_顶部";
        // Integer division truncates to whole seconds: 65,432 ms on the page is reported as "65".
        String trackTime = "" + (System.currentTimeMillis() - pageStartTime) / 1000;
        AppTrackerHelper.trackTime(this, page, trackTime, gameId);
    }

    private void initUi() {
        webView = findViewById(R.id.html_webview);
        rightIv = findViewById(R.id.head_right_iv);
        // The share button starts visible; onCreate hides it again when no game id arrives.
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

    //设置js交互动作
    private void registMethod() {
        //注册交互协议
        registJSInterface(webView);
        //切换屏幕方向
        registChangeScreen(webView);
        //注册关闭网页的方法
        registCloseWebView();

        webView.registNativeMethod();
        // Given this class, so a page that opens a new web view opens another instance of this
        // activity.
        webView.registNewWebView(GameX5WebViewActivity.class);

    }


    /**
     * Loads a URL with request headers chosen by host. The first call, whether from onCreate or
     * the restore path, runs the one-time setup, and later calls such as the retry button only
     * restart the overlay animation. A null or empty URL stops right after that setup, which is
     * how the restore path registers the handlers without reloading.
     */
    protected void loadUrl(String url) {
        thisUrl = url;
        // hasInit guards the setup that must happen once, since otherwise the ad handlers and the
        // overlay would be registered or added again on every retry.
        if (!hasInit) {
            initSTAdSDK();
            initEmptyView();
            registLoadAd();
            registShowAd();
            registIsLoadAd();
            bindLoadListener();
            hasInit = true;
        } else {
            emptyView.startAnimation();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // URLs containing that payment host string get only a fixed Referer header; every other
        // URL gets the platform header and, for pages not opened through data_url, the auth token
        // from Config.
        if (url.contains("wx.tenpay.com")) {
            headers.put("Referer", "https://pay.gamebox.example");
        } else {
            headers.put("YLWMobile", "android");
            String token = Config.getToken();
            // A page opened by another page's newWebView does not get the token.
            if (!getIntent().hasExtra("data_url")) {
                headers.put("YLWAuthToken", token);
            }
        }
        // 不输出令牌内容
        System.out.println("YLWHEADER:autoken:" + (headers.get("YLWAuthToken") != null ? "***" : null));
        System.out.println("YLWHEADER:YLWMobile:" + headers.get("YLWMobile"));
        webView.loadUrl(url, headers);
    }

    private void bindLoadListener() {
        // Routes the web view's load results to onLoadError and onLoadSuccess.
        webView.setOnPageLoadListener(this);
    }

    @Override
    public void onLoadError() {
        // Switches the overlay to its error state; the retry listener set in initEmptyView reloads
        // thisUrl.
        emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);

    }

    @Override
    public void onLoadSuccess() {
        emptyView.hide();
    }

    private void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_main_card_bg));
        // The overlay is added to the window with MATCH_PARENT in both directions, layered over
        // the existing content until hidden.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().addContentView(emptyView, params);

        emptyView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(thisUrl);
            }
        });
        emptyView.startAnimation();
    }

    /**
     * Creates the rewarded ad and its listener only when the SDK flag is set. Each listener
     * callback posts its work to taskHandler, so the page is called from taskHandler's thread
     * rather than from the thread the SDK calls back on.
     */
    private void initSTAdSDK() {


        if (stVideoSdkHasInit()) {
            mRewardedVideoAd = AdSdk.createRewardedVideoAd(this, "spty-mas-video");
            mRewardedVideoAd.setRewardedVideoListener(new RewardedVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded(String codeId) {
                    //广告数据加载成功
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
                    //视频开始播放
                    Log.i(TAG, "onRewardedVideoStarted");
                    // adStartTime is written here when playback starts and read by
                    // sendRewardedAdTime on close or skip.
                    taskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onVideoStarted();
                            adStartTime = System.currentTimeMillis();
                        }
                    });
                }

                // Closing and skipping both report play time before the event is posted to the
                // page, measured from the latest adStartTime.
                @Override
                public void onRewardedVideoAdClosed() {
                    //视频播放关闭回调
                    sendRewardedAdTime();
                    Log.i(TAG, "onRewardedVideoAdClosed");
                    taskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onVideoClosed();
                        }
                    });
                }

                // validFlg is passed through unchanged inside data, so the page receives a success
                // object whose data field is an object like {"validFlg":true}.
                @Override
                public void onRewarded(boolean validFlg) {
                    //通知用户获得奖励
                    Log.i(TAG, "onRewarded");
                    taskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            reward(validFlg);
                        }
                    });

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(String msg) {
                    //广告数据加载失败
                    Log.i(TAG, "onRewardedVideoAdFailedToLoad");
                    taskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onVideoFailed(msg);

                        }
                    });

                }

                @Override
                public void onRewardedVideoCompleted() {
                    //视频播放结束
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
                    //激励广告被点击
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
    }

    /**
     * 上报激励广告的播放时长
     */
    private void sendRewardedAdTime() {
        // Seconds since playback started, truncated: a close 15,800 ms after the start gives "15",
        // which is sent as the tracking value of a close click.
        String trackValue = "" + (System.currentTimeMillis() - adStartTime) / 1000;
        AppTrackerHelper.trackClick(this, "激励视频_顶部", "关闭", trackValue);
    }


    //向前端页面传递信息
    private void callJsFunction(String objectName, String arg) {
        // Calls a named handler in the page with a JSON string; it does nothing when webView is
        // null and ignores whatever the page answers.
        if (webView != null) {
            System.out.println("callJsFunction :" + arg);
            webView.callHandler(objectName, arg, new WJCallbacks() {
                @Override
                public void onCallback(String data) {

                }
            });
        }
    }


    /**
     * 注册加载广告的方法
     */
    private void registLoadAd() {
        // The page asks the SDK to fetch an ad. appid and token must be non-empty; a missing key
        // makes getString throw, which lands in the catch and returns the same required-fields
        // error. On success no reply is sent here, since the result reaches the page later as
        // onVideoLoaded or onVideoFailed from the ad listener.
        webView.registerHandler(FUNC_NAME_LOADED, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String appid = jsonObject.getString("appid");
                    String token = jsonObject.getString("token");
                    if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(token)) {
                        if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                            callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());
                            return;
                        }
                        mRewardedVideoAd.loadAd(appid, token);
                        return;
                    }
                    callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callbackError(callback, "appid 和token 必填参数且不为空");
                }
            }
        });
    }

    private void registIsLoadAd() {
        // The page asks whether an ad for appid is ready. The reply code is "200" only when
        // isLoaded is true and "0" otherwise, including when the SDK flag is off or appid is
        // empty; token is not read here.
        webView.registerHandler(FUNC_NAME_IS_LOAD, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String appid = jsonObject.getString("appid");
                    if (!TextUtils.isEmpty(appid)) {
                        if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                            callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());

                        } else if (mRewardedVideoAd.isLoaded(appid)) {

                            callback.onCallback(getErrorJsonObject("200", "广告加载成功").toString());
                        } else {
                            callback.onCallback(getErrorJsonObject("0", "广告加载失败").toString());
                        }
                        return;
                    }
                    callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                    callbackError(callback, "appid 和token 必填参数且不为空");
                }
            }
        });
    }




    private void registShowAd() {
        // The page asks to play a loaded ad. The SDK flag is checked before parsing, then appid
        // and token are required; if no ad is loaded the page gets both a "0" reply and an
        // onVideoFailed event.
        webView.registerHandler(FUNC_NAME_SHOW_AD, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {

                try {
                    if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                        callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    String appid = jsonObject.getString("appid");
                    String token = jsonObject.getString("token");
                    //skiptime 可选，缺省为0
                    int skiptime = 0;
                    // isNull is true both for a missing key and for an explicit null, so either
                    // keeps the default 0; a non-numeric value makes getInt throw into the catch.
                    if (!jsonObject.isNull("skiptime")) {
                        skiptime = jsonObject.getInt("skiptime");
                    }


                    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(token)) {
                        callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());
                        return;
                    } else {
                        if (mRewardedVideoAd.isLoaded(appid)) {
                            mRewardedVideoAd.showAd(appid, skiptime);
                            // The "200" reply only confirms that showAd was called, and playback
                            // progress arrives through the listener events.
                            callback.onCallback(getErrorJsonObject("200", "调用成功").toString());
                        } else {
                            callback.onCallback(getErrorJsonObject("0", "没有可播放的广告").toString());
                            onVideoFailed("没有可播放的广告");
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callbackError(callback, "appid 和token 必填参数且不为空");
                }


            }
        });
    }


    //返回js的数据
    private void reward(boolean validFlg) {
        try {
            JSONObject resultJsonObject = getSuccessJsonObject();
            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.put("validFlg", validFlg);
            resultJsonObject.put("data", dataJsonObject);
            callJsFunction(FUNC_NAME_REWARD, resultJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //向前端页面返回视频加载完成的事件
    private void onVideoLoaded() {
        // Like the other forwarders below, it sends the fixed success object with code "200" under
        // its event name, and a JSONException from building it is only printed.
        try {
            callJsFunction(FUNC_NAME_ON_VIDEO_LOADED, getSuccessJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //点击跳过按钮
    private void onVideoSkip() {
        try {
            callJsFunction(FUNC_NAME_ON_VIDEO_SKIP, getSuccessJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //向前端页面返回视频点击的事件
    private void onRewardAdClick() {
        try {
            callJsFunction(FUNC_NAME_ON_AD_CLICK, getSuccessJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //向前端页面返回视频播放的事件
    private void onVideoStarted() {
        try {
            callJsFunction(FUNC_NAME_ON_VIDEO_STARTED, getSuccessJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //向前端页面返回视频关闭的事件
    private void onVideoClosed() {
        try {
            callJsFunction(FUNC_NAME_ON_VIDEO_CLOSED, getSuccessJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //向前端页面返回视频播放完成的事件
    private void onVideoCompleted() {
        try {
            callJsFunction(FUNC_NAME_ON_VIDEO_COMPLETED, getSuccessJsonObject().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //向前端页面返回视频播放失败的事件
    private void onVideoFailed(String msg) {
        // A failure carries code "0" with the SDK's message, or with the fixed text from showAd
        // when no ad was loaded.
        try {
            callJsFunction(FUNC_NAME_ON_VIDEO_FAILED, getErrorJsonObject("0", msg).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the code and msg object that every bridge reply and event uses; code is a string,
     * "200" for success and "0" for failures.
     */
    private JSONObject getResultJsonObject(String code, String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    //成功的交互
    private JSONObject getSuccessJsonObject() throws JSONException {
        return getResultJsonObject("200", "成功");
    }

    //失败的交互
    private JSONObject getErrorJsonObject(String code, String msg) throws JSONException {
        // Adds nothing over getResultJsonObject; callers pass "0" for errors, and isLoad also uses
        // it for its "200" reply.
        return getResultJsonObject(code, msg);
    }

    /**
     * Used by the handlers' catch blocks, so any parse failure reaches the page as code "0" with
     * the given message.
     */
    private void callbackError(WJCallbacks callback, String msg) {
        try {
            callback.onCallback(getErrorJsonObject("0", msg).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Closes any open share panel before tracking and leaving.
        ShareUtilV2.instance().dismiss();
        AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
        trackPageTime();
        super.onBackPressed();
    }

    /**
     * Reads the global flag on each call, so its value when initSTAdSDK runs decides whether
     * mRewardedVideoAd exists.
     */
    private boolean stVideoSdkHasInit() {
        return com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit;
    }

    /**
     * Each call creates and shows a new dialog and replaces progressDialog, so dismissLoding
     * closes only the latest one.
     */
    public void showLoading(String msg, Context context) {
        progressDialog = new ProgressDialog(this);
        progressDialog.showDialog();
    }

    public void showLoading(Context context) {
        showLoading("正在加载", context);
    }

    public void showLoading() {
        showLoading(this);
    }

    public void dismissLoding() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Reuses mShareGame once it has been fetched; until then each tap requests share info for
     * gameId. Exceptions are logged and not rethrown.
     */
    private void showShare() {
        try {
            AppTrackerHelper.trackClick(this, "H5游戏_顶部", "分享", gameId);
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

    private void initShare() {
        // Passes the QQ and WX app ids to ShareManager from onCreate, before any share can be
        // opened.
        ShareManager.init(ShareConfig.instance()
                .qqId(QQLoginActivity.APPID)
                .wxId(com.obveno.gboxbridge.Config.WX_APPID));
    }

    /**
     * Prefers init info cached in InitInfoHelper for the share rules; when none is cached, it
     * waits on the ViewModel's init info instead.
     */
    private void showShare(@NonNull ShareGame shareGame) throws Exception {

        Log.i(TAG, "showShare");
        InitInfo initInfo = InitInfoHelper.getInitInfo();
        if (initInfo == null) {
            getInitInfor(shareGame);
        } else {
            List<String> shareRules = InitInfoHelper.getInitShareRule(this);
            showShare(shareGame, shareRules);
        }
    }

    private void showShare(@NonNull ShareGame shareGame, @Nullable List<String> shareRules) throws Exception {

        Log.i(TAG, "showShare");
        // The QQ target URL also serves as the generic target URL, and gameId is both the tracking
        // value and the game code.
        ShareBuilder builder = ShareBuilder
                .build()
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
                .shareRule(shareRules)
                .shareGameCode(gameId);
        ShareUtilV2.instance().share(this, builder);

    }

    private void getInitInfor(ShareGame shareGame) {
        // Removing earlier observers first keeps repeated taps from stacking observers that would
        // each open the panel on the next change. When the LiveData already holds a value, the
        // observer fires right away; a null value still opens the panel, without rules.
        initInfoModel.getInitInfor().removeObservers(this);
        initInfoModel.getInitInfor().observe(this, new Observer<InitInfo>() {
            @Override
            public void onChanged(@Nullable InitInfo initInfo) {
                try {
                    if (initInfo != null) {
                        List<String> shareRules = initInfo.getShare();
                        showShare(shareGame, shareRules);
                    } else {
                        showShare(shareGame, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getShareInfo(String gameId) {
        showLoading();
        // On success the share data is cached so later taps skip the request; on error the dialog
        // is closed and no panel is shown.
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
                    public void onError(Throwable e, String errorMsg) {
                        try {
                            dismissLoding();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share utility, whatever the request code, so share
        // results reach it.
        ShareUtilV2.handleResult(data);
    }
}
