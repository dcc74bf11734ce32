/*
 * Hosts a web page in a WebView, gating its first load on login, wiring the JS bridge and offering
 * native sharing of the game. onCreate reads the URL and game extras, builds the UI and registers
 * bridge methods. It then either restores saved WebView state or calls loadUrl, which for
 * login-tagged pages first waits for an auto-login result. loadUrl sets up the overlay EmptyView,
 * ad bridge handlers and the page-load listener on its first call only, then loads with extra
 * headers; onLoadSuccess and onLoadError drive that overlay. Sharing fetches game share info once
 * through the presenter and caches it for later clicks.
 */
package com.valvavia.yilewan.gbox.plugin.main.ui;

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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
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
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.QQLoginActivity;
import com.valvavia.yilewan.gbox.plugin.me.ui.AccountModel;
import com.valvavia.yilewan.gbox.plugin.share.ShareConfig;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareManager;
import com.valvavia.yilewan.gbox.plugin.share.ShareUtilV2;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.obveno.gboxbridge.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the two header buttons and, as LoadUrlListener, receives the WebView's page-load
 * outcome so the overlay can be hidden or switched to a retry state.
 */
public class MainWebViewActivity extends YiLeWanWebActivity implements View.OnClickListener, LoadUrlListener {
    /**
     * Intent extra keys read in onCreate; the URL under KEY_URL is used only when no data_url
     * extra is present.
     */
    public static final String KEY_URL = "data";
    public static final String KEY_GAME_NAME = "game_name";
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_LOGIN_TAG = "need_login";
    private final String TAG = MainWebViewActivity.class.getSimpleName();
    /**
     * Names of bridge handlers the page can call (loadAd, isLoad, showAd) and of page functions
     * passed to callJsFunction for ad events and rewards.
     */
    private final String FUNC_NAME_LOADED = "loadAd";
    private final String FUNC_NAME_IS_LOAD = "isLoad";
    private final String FUNC_NAME_SHOW_AD = "showAd";
    private final String FUNC_NAME_REWARD = "reward";

    private final String FUNC_NAME_ON_AD_CLICK = "onAdClick";
    private final String FUNC_NAME_ON_VIDEO_STARTED = "onVideoStarted";
    private final String FUNC_NAME_ON_VIDEO_COMPLETED = "onVideoCompleted";
    private final String FUNC_NAME_ON_VIDEO_FAILED = "onVideoFailed";
    private final String FUNC_NAME_ON_VIDEO_CLOSED = "onVideoClosed";
    private final String FUNC_NAME_ON_VIDEO_LOADED = "onVideoLoaded";
    private final String FUNC_NAME_ON_VIDEO_SKIP = "onAdClick";
    private EmptyView emptyView;

    /**
     * Bound to the looper of the thread that builds the activity; stVideoSdkHasInit posts its
     * failure report through it so the report runs later, not inside the caller.
     */
    private Handler taskHandler = new Handler();
    /**
     * Hides the overlay after a fixed delay; onDestroy clears its messages and nulls it so nothing
     * runs after the activity is gone.
     */
    private Handler handler;
    private com.valvavia.ad.sdk.reward.RewardedVideoAd mRewardedVideoAd;
    /**
     * Makes the setup inside loadUrl run once; false until the first load, then true for retries
     * and later loads.
     */
    private boolean hasInit = false;
    /**
     * Start times in milliseconds; sendRewardedAdTime and trackPageTime report the elapsed whole
     * seconds.
     */
    private long adStartTime = 0;
    private long pageStartTime = 0;
    private String loadUrl = "";
    private String gameId;
    /**
     * Only the exact value "1" turns on the login gate and the auth headers; onCreate overwrites
     * it with the extra, so a launch without that extra leaves it null, which counts as not "1".
     */
    private String loginTag = "1";
    private String gameName;
    /**
     * Last URL handed to loadUrl, reused by the overlay's retry click.
     */
    private String thisUrl;
    /**
     * -1 when the extra is absent; 1 skips auto-login and loads at once even on a login-tagged
     * page.
     */
    private int needCheckLogin = -1;

    AccountModel accountModel;

    /**
     * Kept as fields because observeForever is not tied to the lifecycle, so onDestroy must remove
     * this exact observer itself.
     */
    private LiveData<LoginResultResponse> autoLoginData;
    private Observer<LoginResultResponse> autoLoginObserver;

    private ImageView rightIv;

    private TextView titleTv;

    private ImageView leftIv;

    GameShareInfoPresenter gameShareInfoPresenter;

    /**
     * Share info from the first successful fetch; once set, later share clicks reuse it without
     * another request.
     */
    private ShareGame mShareGame;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_web);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Taken here so trackPageTime measures from creation until back is pressed.
        pageStartTime = System.currentTimeMillis();
        // initUi assigns the webView field, so it has to run before the cookie setup and
        // initWebView, which use that field.
        initUi();
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }
        initWebView(webView);
        Intent intent = getIntent();
        // A page's newWebView sends its URL as data_url and its whole JSON as data.
        loadUrl = intent.hasExtra("data_url") ? intent.getStringExtra("data_url") : intent.getStringExtra(KEY_URL);
        Log.i(TAG, "onCreate:loadUrl" + loadUrl);
        // Extras are read inside a try so a bad extra is logged and setup continues with the
        // defaults.
        try {
            needCheckLogin = intent.getIntExtra("key_need_check_login", -1);
            gameName = intent.getStringExtra(KEY_GAME_NAME);
            gameId = intent.getStringExtra(KEY_GAME_ID);
            loginTag = intent.getStringExtra(KEY_LOGIN_TAG);
            if (!TextUtils.isEmpty(gameName)) {
                titleTv.setText(gameName);
            }
            if (TextUtils.isEmpty(gameId)) {
                rightIv.setVisibility(View.INVISIBLE);
            }
            Log.i(TAG, "onCreate:gameId" + gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameShareInfoPresenter = new GameShareInfoPresenter();
        if (accountModel == null) {
            // Made directly by the application factory, so each onCreate gets a new instance
            // rather than one held in a ViewModelStore.
            accountModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(AccountModel.class);
        }
        initShare();
        // Bridge methods are registered before any load so the handlers exist before the page's
        // scripts run.
        registMethod();
        bindEvent();
        // On recreation the WebView restores its own back stack and page, so loadUrl, and with it
        // the one-time setup, is not run here.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            // For example, loginTag "1" with needCheckLogin -1 waits for auto-login; loginTag "1"
            // with needCheckLogin 1 loads at once; any other loginTag, including null, loads at
            // once without auth headers.
            if ("1".equals(loginTag)) {
                if (needCheckLogin != 1) {
                    autoLoginData = accountModel.autoLogin();
                    autoLoginObserver = new Observer<LoginResultResponse>() {
                        @Override
                        public void onChanged(@Nullable LoginResultResponse loginResultResponse) {
                            // Success loads the saved URL; failure passes gameId, URL, name and
                            // tag to phone login so that screen can reopen this page, then closes
                            // this one.
                            if (loginResultResponse.isSuccess()) {
                                loadUrl(loadUrl);
                            } else {
                                LoginByPhoneActivity.toLoginByPhone(MainWebViewActivity.this, gameId, loadUrl, gameName, loginTag);
                                finish();
                            }
                        }
                    };
                    autoLoginData.observeForever(autoLoginObserver);
                } else {
                    loadUrl(loadUrl);
                }
            } else {
                loadUrl(loadUrl);

            }
        }
        // Hides the overlay 3000 ms after creation whatever the load outcome, so a page that never
        // reports back is not left covered; if no overlay was created, as after a restore, it does
        // nothing.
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
    protected void onDestroy() {
        super.onDestroy();
        // Without this the forever-observer would keep the activity reachable from the LiveData
        // after destruction.
        if (autoLoginData != null && autoLoginObserver != null) {
            autoLoginData.removeObserver(autoLoginObserver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        // Writes the WebView history into the same bundle that onCreate later passes to
        // restoreState.
        if (webView != null) {
            webView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_iv:
                Log.i(TAG, "onClick showShare");
                showShare();
                break;
            case R.id.head_left_iv:
                finish();
                break;
        }
    }

    private void trackPageTime() {
        // Elapsed time is sent as whole seconds by integer division: 95,400 ms after creation
        // becomes "95".
        AppTrackerHelper.trackTime(this, "H5游戏_顶部", (System.currentTimeMillis() - pageStartTime) / 1000 + "", gameId);
    }

    private void initUi() {
        webView = findViewById(R.id.html_webview);
        rightIv = findViewById(R.id.head_right_iv);
        rightIv.setVisibility(View.INVISIBLE);
        titleTv = findViewById(R.id.head_title_tv);
        leftIv = findViewById(R.id.head_left_iv);
    }

    private void bindEvent() {
        rightIv.setOnClickListener(this);
        leftIv.setOnClickListener(this);
    }

    //webview jsbridge 注册方法
    private void registMethod() {
        registJSInterface(webView);
        registChangeScreen(webView);
        registCloseWebView();
        webView.registNativeMethod();
        webView.registNewWebView(MainWebViewActivity.class);
    }

    /**
     * Every load goes through here, from onCreate, the auto-login observer and the retry click; it
     * records the URL for retry before loading.
     */
    protected void loadUrl(String thisUrl) {
        this.thisUrl = thisUrl;
        // The overlay and listener are built on the first call only; later calls just restart the
        // overlay animation so a retry shows loading again.
        if (!hasInit) {
            initEmptyView();
            registLoadAd();
            registShowAd();
            registIsLoadAd();
            bindLoadListener();
            hasInit = true;
        } else {
            emptyView.startAnimation();
        }
        Map<String, String> headers = new HashMap<>();
        // Auth headers are added only for login-tagged pages, and the token is read from Config at
        // each load so a fresh token after login is sent.
        if ("1".equals(loginTag)) {
            headers.put("YLWMobile", "android");
            headers.put("YLWAuthToken", Config.getToken());
        }
        // For URLs containing the WeChat Pay host a fixed Referer header is added to the request.
        if (thisUrl.contains("wx.tenpay.com")) {
            headers.put("Referer", "https://pay.gamehub.example");
        }

        webView.loadUrl(thisUrl, headers);
    }

    private void bindLoadListener() {
        webView.setOnPageLoadListener(this);
    }

    @Override
    public void onLoadError() {
        // Switches the overlay to an error state; its retry click calls loadUrl with thisUrl,
        // which restarts the animation.
        emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);
    }

    @Override
    public void onLoadSuccess() {
        emptyView.hide();
    }

    private void initEmptyView() {
        // Added to the window at full width and height on top of the content, so it covers the
        // WebView until hide is called.
        emptyView = new EmptyView(this);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_main_card_bg));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().addContentView(emptyView, layoutParams);
        emptyView.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadUrl(thisUrl);
            }
        });
        emptyView.startAnimation();
    }

    private void sendRewardedAdTime() {
        // Reports how many whole seconds have passed since adStartTime, as a string, under the
        // close action.
        AppTrackerHelper.trackClick(this, "激励视频_顶部", "关闭", (System.currentTimeMillis() - adStartTime) / 1000 + "");
    }

    private void callJsFunction(final String funcName, String value) {
        if (webView != null) {
        }
    }


    /**
     * 加载广告
     */
    private void registLoadAd() {
        webView.registerHandler(FUNC_NAME_LOADED, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallback) {

            }
        });
    }

    /**
     * 是否可以加载
     */
    private void registIsLoadAd() {
        // Replies to the page with a code and msg JSON: "200" when an ad for the given appid is
        // loaded, otherwise "0" with a reason; a missing appid key makes getString throw, which
        // ends in the parameter-error reply.
        webView.registerHandler(FUNC_NAME_IS_LOAD, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallback) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String appId = jsonObject.getString("appid");
                    if (TextUtils.isEmpty(appId)) {
                        jsCallback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());
                        return;
                    }
                    if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                        jsCallback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());
                        return;
                    }
                    // A null ad object counts as not loaded, so the reply is the load-failed
                    // message rather than an exception.
                    boolean isLoaded = mRewardedVideoAd != null && mRewardedVideoAd.isLoaded(appId);
                    if (isLoaded) {
                        jsCallback.onCallback(getErrorJsonObject("200", "广告加载成功").toString());
                    } else {
                        jsCallback.onCallback(getErrorJsonObject("0", "广告加载失败").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Building the error JSON can itself throw JSONException, so the fallback
                    // reply needs its own try.
                    try {
                        jsCallback.onCallback(getErrorJsonObject("0", "参数错误").toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 展示广告
     */
    private void registShowAd() {
        webView.registerHandler(FUNC_NAME_SHOW_AD, new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallback) {
            }
        });
    }


    /**
     * Sends the page, for example, {"code":"200","msg":"成功","data":{"validFlg":true}} when the
     * video was watched to the end.
     */
    private void reward(boolean isFinished) {
        try {
            JSONObject jsonObject = getSuccessJsonObject();
            JSONObject data = new JSONObject();
            data.put("validFlg", isFinished);
            jsonObject.put("data", data);
            callJsFunction(FUNC_NAME_REWARD, jsonObject.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each event method below sends the shared success payload, code "200" with msg "成功", to its
     * page function; a JSON failure is only logged.
     */
    private void onVideoLoaded() {
        try {
            JSONObject jsonObject = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_LOADED, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳过广告
     */
    private void onVideoSkip() {
        try {
            JSONObject jsonObject = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_SKIP, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRewardAdClick() {
        try {
            JSONObject jsonObject = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_AD_CLICK, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频开始播放
     */
    private void onVideoStarted() {
        try {
            JSONObject jsonObject = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_STARTED, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频关闭
     */
    private void onVideoClosed() {
        try {

            JSONObject jsonObject = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_CLOSED, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放完毕
     */
    private void onVideoCompleted() {
        try {
            JSONObject jsonObject = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_COMPLETED, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures use code "0" and carry the given reason as msg.
     */
    private void onVideoFailed(String msg) {
        try {
            JSONObject jsonObject = getErrorJsonObject("0", msg);
            callJsFunction(FUNC_NAME_ON_VIDEO_FAILED, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The code is put as a string, so the page receives "200" or "0", not a number.
     */
    private JSONObject getResultJsonObject(String code, String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        return jsonObject;
    }

    private JSONObject getSuccessJsonObject() throws JSONException {
        return getResultJsonObject("200", "成功");
    }

    private JSONObject getErrorJsonObject(String code, String msg) throws JSONException {
        return getResultJsonObject(code, msg);
    }

    @Override
    public void onBackPressed() {
        // Closes any open share panel and records the back click and page time before super
        // finishes the activity.
        ShareUtilV2.instance().dismiss();
        AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
        trackPageTime();
        super.onBackPressed();
    }

    /**
     * 判断视频SDK是否初始化
     *
     * @return true 初始化， false 未初始化
     */
    private boolean stVideoSdkHasInit() {
        // When the ad SDK flag is off, the page is told there is no playable ad through a posted
        // task, and false is returned at once.
        if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    onVideoFailed("没有可播放的广告");
                }
            });
            return false;
        } else {
            return true;
        }
    }

    public void showLoading(String message, Context context) {
        // Each call makes a new dialog and replaces the reference, so dismissLoding reaches only
        // the latest one.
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
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showShare() {
        try {
            AppTrackerHelper.trackClick(this, "H5游戏_顶部", "分享", gameId);
            // Uses the cached share info if present; otherwise fetches it, and the callback shows
            // the share panel.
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
        // Registers the QQ and WeChat app IDs with ShareManager; onCreate calls it before any
        // share button click can reach showShare.
        ShareManager.init(ShareConfig.instance().qqId(QQLoginActivity.APPID)
                .wxId(com.obveno.gboxbridge.Config.WX_APPID));
    }

    private void showShare(ShareGame shareGame) throws Exception {
        Log.i(TAG, "showShare");
        // The QQ share URL also serves as the generic target URL, and the image URL is passed both
        // as a link and as an image object.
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
                .trackValue(gameId);
        ShareUtilV2.instance().share(this, builder);
    }

    private void getShareInfo(String gameId) {
        // The loading dialog stays up until either callback dismisses it; an error only dismisses
        // it, so the next click fetches again.
        showLoading();
        gameShareInfoPresenter.getShareInfo(this, gameId, new GameShareInfoPresenter.GameShareInfoCallBack() {
            @Override
            public void onSuccess(ShareGame result) {
                try {
                    mShareGame = result;
                    dismissLoding();
                    showShare(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, String errorMessage) {
                try {
                    dismissLoding();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result data to the share utility so share flows that return through an
        // activity result can finish.
        ShareUtilV2.handleResult(data);
    }

    /**
     * Sets no KEY_LOGIN_TAG, so onCreate reads null and the page loads without the login gate or
     * auth headers.
     */
    public static void start(Context context, String loadUrl, String gameName) {
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.putExtra(KEY_GAME_NAME, gameName);
        intent.putExtra(KEY_URL, loadUrl);
        context.startActivity(intent);
    }

    /**
     * Pass needLogin "1" to require login and send auth headers; any other value loads directly.
     */
    public static void start(Context context, String loadUrl, String gameName, String needLogin) {
        Intent intent1 = new Intent(context, MainWebViewActivity.class);
        intent1.putExtra(KEY_GAME_NAME, gameName);
        intent1.putExtra(KEY_URL, loadUrl);
        intent1.putExtra(KEY_LOGIN_TAG, needLogin);
        context.startActivity(intent1);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }
}
