/*
 * Hosts an H5 game page in a bridged WebView and lets that page drive rewarded-video ads. onCreate
 * enables cookies, sets up the bridge, reads the target URL from the intent and calls loadUrl. The
 * first loadUrl call also creates the ad object and its listener, adds the loading overlay,
 * registers the loadAd, showAd and isLoad handlers the page can call, and binds the page-load
 * listener. Each page call sends JSON with appid and token and gets back a code/msg JSON reply. Ad
 * SDK events are posted through taskHandler and then pushed to the page's handlers by
 * callJsFunction.
 */
package com.valvavia.yilewan.gbox.plugin.game.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;

import com.valvavia.ad.sdk.AdSdk;
import com.valvavia.ad.sdk.reward.RewardedVideoAd;
import com.valvavia.ad.sdk.reward.RewardedVideoListener;
import com.valvavia.haizhua.jswebbridge.library.activity.YiLeWanWebActivity;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.LoadUrlListener;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.empty.EmptyView;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.obveno.gboxbridge.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWebViewActivityV2 extends YiLeWanWebActivity implements LoadUrlListener {

    /**
     * Created only when the SDK init flag is set; otherwise it stays null. Every bridge handler
     * checks that same flag before using it.
     */
    private RewardedVideoAd mRewardedVideoAd;


    /**
     * The first three names are handlers this activity registers for the page to call. The rest
     * are page-side handlers this activity calls through callJsFunction.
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

    /**
     * Built while the activity is constructed, so the runnables posted from SDK callbacks run on
     * that thread's looper, whatever thread the callback arrives on.
     */
    private Handler taskHandler = new Handler();

    /**
     * Guards the one-time setup in loadUrl. A retry call only restarts the overlay's animation and
     * reissues the request.
     */
    private boolean hasInit = false;
    private String thisUrl;
    private EmptyView emptyView;
    /**
     * Set when a video starts playing. onRewardedVideoCompleted subtracts it from the current time
     * to report seconds watched.
     */
    private long adStartTime = 0;
    private String gameId;
    private String loadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_web);
        initUi();
        // setAcceptThirdPartyCookies exists only from API 21, which is why it sits behind the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);//允许使用第三方cookie
            CookieManager.getInstance().setAcceptCookie(true);
        }
        initWebView(webView);
        // A page's newWebView sends its URL as data_url and its whole JSON as data.
        loadUrl = getIntent().hasExtra("data_url") ? getIntent().getStringExtra("data_url") : getIntent().getStringExtra("data");
        // game_id is used only as the label for the back-press tracking event. It stays null when
        // the intent lacks it.
        try {
            gameId = getIntent().getStringExtra("game_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs before loadUrl, so the bridge is already initialised when loadUrl registers the ad
        // handlers on this webView.
        registMethod();
        loadUrl(loadUrl);
    }

    private void initUi() {
        webView = (YiLeWanWebView) findViewById(R.id.html_webview);
    }

    /**
     * webview 初始化
     */
    private void registMethod() {
        registJSInterface(webView);
        webView.initBridge();
        // Registers this activity class with the bridge's newWebView handling.
        webView.registNewWebView(GameWebViewActivityV2.class);
    }

    protected void loadUrl(String url) {
        // Stored before anything else, so the overlay's retry button reloads the URL most recently
        // requested.
        thisUrl = url;
        // The first call does all the setup, so the handlers and the listener are registered only
        // once, even after retries.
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
        Map<String, String> headers = new HashMap<>();
        // WeChat Pay pages get only a Referer header. Every other page gets YLWMobile, plus the
        // auth token unless it was opened through newWebView. For example, a URL containing
        // wx.tenpay.com is sent with {Referer} and no token.
        if (url.contains("wx.tenpay.com")) {
            headers.put("Referer", "https://pay.gamebox.example");
        }else{
            headers.put("YLWMobile", "android");
            // A page opened by another page's newWebView does not get the token.
            if (!getIntent().hasExtra("data_url")) {
                headers.put("YLWAuthToken",Config.getToken());
            }
        }
        // 不输出令牌本身
        System.out.println("YLWHEADER:autoken:"+(headers.get("YLWAuthToken") != null ? "***" : null));
        System.out.println("YLWHEADER:YLWMobile:"+headers.get("YLWMobile"));
        webView.loadUrl(url, headers);
    }

    private void bindLoadListener() {
        // Page-load results go to onLoadError and onLoadSuccess below, which switch the overlay.
        webView.setOnPageLoadListener(this);
    }

    @Override
    public void onLoadError() {
        // Puts the overlay into its error state. Tapping it runs the retry listener set in
        // initEmptyView, which calls loadUrl(thisUrl).
        emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);
    }

    @Override
    public void onLoadSuccess() {
        emptyView.hide();
    }

    private void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_main_card_bg));
        // Both sizes are set to MATCH_PARENT, and addContentView stacks the overlay on top of the
        // game layout so it covers the page until hidden.
        ViewGroup.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().addContentView(emptyView, attributes);
        emptyView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(thisUrl);
            }
        });
        // The overlay starts in its loading state and stays there until onLoadSuccess hides it or
        // onLoadError switches it to the error state.
        emptyView.startAnimation();
    }


    private void initSTAdSDK() {
        // When the SDK is not initialised, stVideoSdkHasInit posts an onVideoFailed event to the
        // page, and no ad object or listener is created.
        if (stVideoSdkHasInit()) {
            mRewardedVideoAd = AdSdk.getRewardedVideoAd(this,"YOUR_AD_PLACEMENT_ID");
            // Each callback posts its work to taskHandler instead of touching the WebView
            // directly.
            mRewardedVideoAd.setRewardedVideoListener(new RewardedVideoListener() {
                                   @Override
                                   public void onRewardedVideoAdLoaded(final String placementId) {   // 视频广告加载完成回调
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               onVideoLoaded();
                                           }
                                       });
                                   }

                                   @Override
                                   public void onRewardedVideoStarted() {
                                       // 视频开始播放回调
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               onVideoStarted();
                                               // The start time is recorded right after the page is
                                               // told the video started.
                                               adStartTime = System.currentTimeMillis();
                                           }
                                       });
                                   }

                                   @Override
                                   public void onRewardedVideoAdClosed() {
                                       // 广告关闭时回调
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               onVideoClosed();
                                           }
                                       });
                                   }

                                   @Override
                                   public void onRewarded(final boolean rewarded) {
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               reward(rewarded);
                                           }
                                       });
                                   }

                                   @Override
                                   public void onRewardedVideoAdFailedToLoad(final String errorMessage) {
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               onVideoFailed(errorMessage);
                                           }
                                       });
                                   }

                                   @Override
                                   public void onRewardedVideoCompleted() {
                                       // Computed on the callback's own thread before posting.
                                       // Integer division truncates, so 15,999 ms elapsed is
                                       // reported as 15.
                                       long len = (System.currentTimeMillis() - adStartTime)/1000;
                                       AppTrackerHelper.trackClick(GameWebViewActivityV2.this,"激励视频_顶部","关闭",""+len);
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               onVideoCompleted();
                                           }
                                       });
                                   }

                                   @Override
                                   public void onRewardedVideoAdSkiped() {
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               onVideoSkip();
                                           }
                                       });
                                   }

                                   @Override
                                   public void onAdClick() {
                                       taskHandler.post(new Runnable() {
                                           @Override
                                           public void run() {
                                               onRewardAdClick();
                                           }
                                       });
                                   }
                               }
            );
        }
    }

    /**
     * The page's reply is ignored, so this is one-way. It does nothing when webView is null.
     */
    private void callJsFunction(final String funcName, final String jsonStirng) {
        if (webView != null) {
            System.out.println("callJsFunction :" + jsonStirng);
            webView.callHandler(funcName, jsonStirng, new WJCallbacks() {
                @Override
                public void onCallback(final String s) {

                }
            });
        }
    }

    private void registLoadAd() {
        // Replies only on error. A successful request gets no immediate reply; the outcome reaches
        // the page later as an onVideoLoaded or onVideoFailed event.
        webView.registerHandler(FUNC_NAME_LOADED, new WJBridgeHandler() {
            @Override
            public void handler(String s, WJCallbacks callback) {
                try {
                    JSONObject object = new JSONObject(s);
                    // getString throws JSONException when a key is missing. The catch turns that
                    // into a code "0" reply carrying the exception message.
                    String appid = object.getString("appid");
                    String token = object.getString("token");
                    // Keys that are present but hold empty strings are rejected here with code
                    // "0".
                    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(token)) {
                        callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());
                        return;
                    }
                    if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                        callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());
                        return;
                    }
                    mRewardedVideoAd.loadAd(appid, token);
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void registIsLoadAd() {
        // Only appid is needed. The reply has code "200" when the SDK holds a loaded ad for that
        // appid and "0" otherwise.
        webView.registerHandler(FUNC_NAME_IS_LOAD, new WJBridgeHandler() {
            @Override
            public void handler(String s, WJCallbacks callback) {
                try {
                    JSONObject object = new JSONObject(s);
                    String appid = object.getString("appid");
                    if (TextUtils.isEmpty(appid)) {
                        callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());
                        return;
                    }
                    if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                        callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());
                        return;
                    }
                    if (mRewardedVideoAd.isAdLoaded(appid))
                        callback.onCallback(getErrorJsonObject("200", "广告加载成功").toString());
                    else
                        callback.onCallback(getErrorJsonObject("0", "广告加载失败").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void registShowAd() {
        webView.registerHandler(FUNC_NAME_SHOW_AD, new WJBridgeHandler() {
            @Override
            public void handler(String s, WJCallbacks callback) {
                try {
                    // The init flag is checked before any parsing, so an uninitialised SDK gets
                    // the same reply whatever JSON is sent.
                    if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
                        callback.onCallback(getErrorJsonObject("0", "广告sdk初始化失败").toString());
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    String appid = object.getString("appid");
                    String token = object.getString("token");
                    // skiptime is optional: if it is absent or JSON null, it stays 0. For example,
                    // {"appid":"a","token":"t","skiptime":5} leads to showAd("a", 5).
                    int skipTime = 0;
                    if (!object.isNull("skiptime"))
                        skipTime = object.getInt("skiptime");

                    if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(token)) {
                        callback.onCallback(getErrorJsonObject("0", "appid 和token 必填参数且不为空").toString());
                        return;
                    }
                    // With no ad loaded, the page gets both the code "0" reply and a separate
                    // onVideoFailed event.
                    if (mRewardedVideoAd.isAdLoaded(appid)) {
                        mRewardedVideoAd.showAd(appid, skipTime);
                        callback.onCallback(getErrorJsonObject("200", "调用成功").toString());
                    } else {
                        callback.onCallback(getErrorJsonObject("0", "没有可播放的广告").toString());
                        onVideoFailed("没有可播放的广告");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callbackError(callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Sends the page {"code":"200","msg":"成功","data":{"validFlg":true}} when rewarded is true. The
     * code stays "200" even when validFlg is false.
     */
    private void reward(boolean validFlg) {
        try {
            JSONObject object = getSuccessJsonObject();
            JSONObject dataObj = new JSONObject();
            dataObj.put("validFlg", validFlg);
            object.put("data", dataObj);
            callJsFunction(FUNC_NAME_REWARD, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onVideoLoaded() {
        JSONObject object = null;
        try {
            object = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_LOADED, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onVideoSkip() {
        JSONObject object = null;
        try {
            object = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_SKIP, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRewardAdClick() {
        JSONObject object = null;
        try {
            object = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_AD_CLICK, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onVideoStarted() {
        JSONObject object = null;
        try {
            object = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_STARTED, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onVideoClosed() {
        JSONObject object = null;
        try {
            object = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_CLOSED, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onVideoCompleted() {
        JSONObject object = null;
        try {
            object = getSuccessJsonObject();
            callJsFunction(FUNC_NAME_ON_VIDEO_COMPLETED, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onVideoFailed(String msg) {
        JSONObject object = null;
        try {
            object = getErrorJsonObject("0", msg);
            callJsFunction(FUNC_NAME_ON_VIDEO_FAILED, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every reply and event shares this shape. code is a string: "200" for success and "0" for
     * failure.
     */
    private JSONObject getResultJsonObject(String code, String msg) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("code", code);
        object.put("msg", msg);
        return object;
    }

    private JSONObject getSuccessJsonObject() throws JSONException {
        return getResultJsonObject("200", "成功");
    }

    /**
     * Delegates unchanged to getResultJsonObject; the caller picks the code.
     */
    private JSONObject getErrorJsonObject(String code, String msg) throws JSONException {
        return getResultJsonObject(code, msg);
    }

    /**
     * Shared by the handlers' catch blocks. It always uses code "0", and a failure to build the
     * JSON is only printed.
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
        // Records the back press against the current gameId, which can be null, before the
        // activity finishes.
        AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
        super.onBackPressed();
    }

    /**
     * Returns false and also notifies the page with a posted onVideoFailed when the SDK init flag
     * is unset, so the page hears about the missing ad even without calling any handler.
     */
    private boolean stVideoSdkHasInit() {
        boolean initFlg = true;
        if (!com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit) {
            taskHandler.post(new Runnable() {
                @Override
                public void run() {
                    onVideoFailed("没有可播放的广告");
                }
            });
            initFlg = false;
        }
        return initFlg;
    }
}
