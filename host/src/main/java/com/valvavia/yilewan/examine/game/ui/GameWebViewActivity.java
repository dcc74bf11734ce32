/*
 * Shows an H5 game page in the bridge web view, with a header bar and a full-window loading and
 * error overlay. onCreate reads the URL, game name and id, and the login flags from the intent,
 * then registers the JS bridge methods. It then either restores saved WebView state or loads the
 * URL, running auto-login first when the login tag is "1" and the check flag is not 1. loadUrl
 * builds the overlay on its first call and adds headers based on the login tag and the URL. The
 * overlay is hidden on page success or by a message sent 3 seconds after creation. On error it
 * shows a retry that reloads thisUrl.
 */
package com.valvavia.yilewan.examine.game.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.haizhua.jswebbridge.library.activity.YiLeWanWebActivity;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.LoadUrlListener;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.empty.EmptyView;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.base.progress.ProgressDialog;
import com.valvavia.yilewan.examine.game.modle.ShareGame;
import com.valvavia.yilewan.examine.game.presenter.GameShareInfoPresenter;
import com.valvavia.yilewan.examine.init.modle.InitInfo;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.examine.main.ui.InitInfoViewModle;
import com.valvavia.yilewan.examine.main.ui.InitModel;
import com.valvavia.yilewan.examine.me.ui.AccountModel;
import com.obveno.gboxbridge.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadUrlListener to receive the web view's page success and error callbacks, and
 * OnClickListener for the header icons.
 */
public class GameWebViewActivity extends YiLeWanWebActivity implements LoadUrlListener, View.OnClickListener {

    private final String TAG = "GameWebViewActivity";

    /**
     * 游戏代码key
     */
    public static final String KEY_GAME_ID = "game_id";
    /**
     * 游戏名称key
     */
    public static final String KEY_GAME_NAME = "game_name";

    /**
     * Read as an int with a default of 1, and only a value other than 1 starts auto-login. None of
     * the start overloads below set it, so launches through them skip auto-login.
     */
    public static final String KEY_NEED_CHECK_LOGIN = "key_need_check_login";

    /**
     * For pages opened through newWebView this extra carries the whole JSON rather than a URL,
     * which is why onCreate reads data_url first.
     */
    public static final String KEY_URL = "data";

    /**
     * Only the exact string "1" turns on the auth headers and the login path. Any other value, or
     * a missing extra, loads the page without them.
     */
    public static final String KEY_LOGIN_TAG = "need_login";

    private TextView titleTv;

    private TextView youjiangTv;
    private ImageView leftIv;
    private ImageView rightIv;

    /**
     * Last URL passed to loadUrl, which the overlay's retry button reloads. After a state restore
     * it is reset to the intent URL.
     */
    private String thisUrl;

    private String gameId;
    private String gameName;

    /**
     * KEY_TEN_P and KEY_AY_COM are joined and matched as a substring of the URL in loadUrl. On a
     * match, the Referer header is set to KEY_REFRE_P joined with KEY_REFRE_Y_YILEWAN.
     */
    private String KEY_TEN_P = "wx.tenp";//微信支付域名片段
    private String KEY_AY_COM = "ay.com";//微信支付域名片段
    private String KEY_REFRE_P = "https://pa";//支付页面Referer片段
    private String KEY_REFRE_Y_YILEWAN = "y.example";//支付页面Referer片段

    private final String FUNC_NAME_LOADED = "loadAd";//加载广告
    private final String FUNC_NAME_IS_LOAD = "isLoad";//广告是否加载完毕
    private final String FUNC_NAME_SHOW_AD = "showAd";//展示广告
    private final String FUNC_NAME_REWARD = "reward";
    private final String FUNC_NAME_ON_AD_CLICK = "onAdClick";//广告被点击
    private final String FUNC_NAME_ON_VIDEO_STARTED = "onVideoStarted";
    private final String FUNC_NAME_ON_VIDEO_COMPLETED = "onVideoCompleted";
    private final String FUNC_NAME_ON_VIDEO_FAILED = "onVideoFailed";
    private final String FUNC_NAME_ON_VIDEO_CLOSED = "onVideoClosed";
    private final String FUNC_NAME_ON_VIDEO_LOADED = "onVideoLoaded";
    private final String FUNC_NAME_ON_VIDEO_SKIP = "onAdClick";

    private EmptyView emptyView;
    /**
     * Hides the overlay 3 seconds after onCreate, whether or not the page has finished. onDestroy
     * clears it so no message fires after the activity is gone.
     */
    private Handler handler;

    private Handler taskHandler = new Handler();

    private InitInfoViewModle initInfoViewModle;

    /**
     * Makes loadUrl create the overlay and bind the load listener exactly once. Later calls only
     * restart the overlay animation.
     */
    private boolean hasInit = false;


    AccountModel accountModel;

    InitModel initInfoModel;

    private ShareGame mShareGame;

    //广告记录
    private long adStartTime = 0;
    /**
     * Set in onCreate. trackPageTime reports the seconds elapsed since then.
     */
    private long pageStartTime = 0;

    private String loadUrl = "";

    private String loginTag = "1";
    private int needCheckLogin = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.exame_activity_game_web);

        QMUIStatusBarHelper.translucent(this);  // 沉浸式状态栏
        QMUIStatusBarHelper.setStatusBarLightMode(this);  // 设置状态栏为亮色

        pageStartTime = System.currentTimeMillis();
        initInfoModel = ViewModelProviders.of(GameWebViewActivity.this).get(InitModel.class);

        initUi();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }


        initWebView(webView);

        // A page's newWebView sends its URL as data_url and its whole JSON as data.
        loadUrl = getIntent().hasExtra("data_url") ? getIntent().getStringExtra("data_url") : getIntent().getStringExtra(KEY_URL);
        Log.i(TAG, "onCreate:" + "loadUrl" + loadUrl);
        try {
            needCheckLogin = getIntent().getIntExtra(KEY_NEED_CHECK_LOGIN, 1);
            gameName = getIntent().getStringExtra(KEY_GAME_NAME);
            gameId = getIntent().getStringExtra(KEY_GAME_ID);
            // getStringExtra returns null when the extra is absent, which replaces the "1"
            // default. For example, start(context, data) yields a null tag, so no auth headers are
            // sent and no login is attempted.
            loginTag = getIntent().getStringExtra(KEY_LOGIN_TAG);
            if (!TextUtils.isEmpty(gameName)) {
                titleTv.setText(gameName);
            }
            // Without a game id the share icon and reward text are hidden. showOrVisibleShare is
            // also skipped, so they stay hidden.
            if (TextUtils.isEmpty(gameId)) {
                rightIv.setVisibility(View.INVISIBLE);
                youjiangTv.setVisibility(View.INVISIBLE);
            }
            Log.i(TAG, "onCreate:" + "gameId" + gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gameShareInfoPresenter = new GameShareInfoPresenter();
        registMethod();
        bindEvent();
        if (accountModel == null) {
            accountModel = ViewModelProviders.of(this).get(AccountModel.class);
        }
        // WebView.restoreState brings back the page history itself. loadUrl(null) only builds the
        // overlay and binds the listener before returning early, and thisUrl is then pointed at
        // the intent URL so that retry has a target.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
            loadUrl(null);
            thisUrl = loadUrl;
        } else {
            if ("1".equals(loginTag)) {
                if (needCheckLogin != 1) {
                    // On a successful auto-login the page loads. Otherwise the phone-login screen
                    // opens with the game id, URL, name and tag so it can reopen the game, and
                    // this activity finishes.
                    accountModel.autoLogin().observe(GameWebViewActivity.this, new Observer<LoginResultResponse>() {
                        @Override
                        public void onChanged(LoginResultResponse loginResultResponse) {
                            if (loginResultResponse.isSuccess()) {
                                loadUrl(loadUrl);
                            } else {
                                LoginByPhoneActivity.toLoginByPhone(GameWebViewActivity.this, gameId, loadUrl, gameName, loginTag);
                                finish();
                            }
                        }
                    });
                } else {
                    loadUrl(loadUrl);
                }
            } else {
                loadUrl(loadUrl);
            }
        }

        //3秒后隐藏加载页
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
        initInfoViewModle = ViewModelProviders.of(this).get(InitInfoViewModle.class);
        // The reward text's visibility then follows the share list in the init info. This happens
        // only for pages tied to a game id.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
        // Pairs with restoreState in onCreate. The WebView writes its history into the same
        // bundle.
        if (webView != null) {
            webView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    GameShareInfoPresenter gameShareInfoPresenter;

    @Override
    public void onClick(View v) {
        // The header back icon finishes directly, so the click and page-time tracking in
        // onBackPressed do not run for it.
        if (v.getId() == R.id.head_left_iv) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void trackPageTime() {
        // Elapsed milliseconds are divided as longs, so the result is truncated. For example,
        // 95,400 ms is sent as "95".
        AppTrackerHelper.trackTime(this, "H5游戏_顶部", (System.currentTimeMillis() - pageStartTime) / 1000 + "", gameId);
    }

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
     * Besides the JS interface, this registers screen rotation, close and native methods.
     * newWebView is pointed at this class, so a page that opens a new web view gets another
     * instance of this activity with the data_url extra.
     */
    private void registMethod() {
        registJSInterface(webView);

        registChangeScreen(webView);
        registCloseWebView();

        webView.registNativeMethod();
        webView.registNewWebView(GameWebViewActivity.class);
    }


    /**
     * thisUrl is recorded before the empty check, so a later retry reuses whatever was passed,
     * even null.
     */
    protected void loadUrl(String url) {
        thisUrl = url;
        if (!hasInit) {
            initEmptyView();
            bindLoadListener();
            hasInit = true;
        } else {
            emptyView.startAnimation();
        }

        // With an empty or null URL no load starts and no load callback arrives, so only the
        // 3-second handler hides the overlay.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> extraHeaders = new HashMap<>();
        if ("1".equals(loginTag)) {
            extraHeaders.put("YLWMobile", "android");
            extraHeaders.put("YLWAuthToken", Config.getToken());
        }
        // This check is independent of the login tag, so a payment URL can carry the auth headers
        // and the Referer together.
        if (url.contains(KEY_TEN_P + KEY_AY_COM)) {
            extraHeaders.put("Referer", KEY_REFRE_P + KEY_REFRE_Y_YILEWAN);
        }
        webView.loadUrl(url, extraHeaders);
    }

    private void bindLoadListener() {
        webView.setOnPageLoadListener(this);
    }

    @Override
    public void onLoadError() {
        // The error state keeps the overlay visible. Its retry listener, set in initEmptyView,
        // calls loadUrl(thisUrl), which restarts the animation.
        emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);
    }

    @Override
    public void onLoadSuccess() {
        emptyView.hide();
    }


    private void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_main_card_bg));
        // The overlay is added over the whole window on top of the content layout, so it covers
        // the header bar while visible.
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
     * Builds {"code": code, "msg": msg} with code stored as a string. Success uses "200".
     */
    private JSONObject getResultJsonObject(String code, String msg) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("msg", msg);
        return obj;
    }

    private JSONObject getSuccessJsonObject() throws JSONException {
        return getResultJsonObject("200", "成功");
    }

    private JSONObject getErrorJsonObject(String code, String errormsg) throws JSONException {
        return getResultJsonObject(code, errormsg);
    }

    @Override
    public void onBackPressed() {
        AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
        // Tracking runs before super.onBackPressed, while gameId and pageStartTime are still
        // available.
        trackPageTime();
        super.onBackPressed();
    }


    ProgressDialog progressDialog;

    /**
     * Each call creates a new dialog and overwrites progressDialog, so dismissLoding dismisses
     * only the most recent one.
     */
    public void showLoading(String tipMsg, Context context) {
        progressDialog = new ProgressDialog(this);
        progressDialog.showDialog();
    }

    public void showLoading(Context context) {
        showLoading("正在加载", context);
    }

    public void showLoading() {
        showLoading(GameWebViewActivity.this);
    }

    /**
     * Does nothing if showLoading was never called.
     */
    public void dismissLoding() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void showOrVisibleShare() {
        // Runs on each init-info emission. A null or empty share list hides the reward text. Any
        // exception, such as a null initInfo, is caught and leaves the visibility unchanged.
        initInfoViewModle.getInitInfo().observe(this, new Observer<InitInfo>() {
            @Override
            public void onChanged(InitInfo initInfo) {
                try {
                    List<?> share = initInfo.getShare();
                    if (share == null || share.size() == 0) {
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
     * Every start overload puts the URL under KEY_URL. Name, id and login tag are added only by
     * the overloads that take them.
     */
    public static void start(Context context, String mLastClickUrl, String bboardId, String bBoardName) {
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(GameWebViewActivity.KEY_URL, mLastClickUrl);
        intent.putExtra(GameWebViewActivity.KEY_GAME_NAME, bBoardName);
        intent.putExtra(GameWebViewActivity.KEY_GAME_ID, bboardId);
        context.startActivity(intent);
    }

    public static void start(Context context, String data, String gameId, String bBoardName, String loginTag) {
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(GameWebViewActivity.KEY_URL, data);
        intent.putExtra(GameWebViewActivity.KEY_GAME_NAME, bBoardName);
        intent.putExtra(GameWebViewActivity.KEY_GAME_ID, gameId);
        intent.putExtra(GameWebViewActivity.KEY_LOGIN_TAG, loginTag);
        context.startActivity(intent);
    }

    public static void start(Context context, String data) {
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(GameWebViewActivity.KEY_URL, data);
        context.startActivity(intent);
    }

    public static void start(Context context, String data, String loginTag) {
        Intent intent = new Intent(context, GameWebViewActivity.class);
        intent.putExtra(GameWebViewActivity.KEY_URL, data);
        intent.putExtra(GameWebViewActivity.KEY_LOGIN_TAG, loginTag);
        context.startActivity(intent);
    }
}
