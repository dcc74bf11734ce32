/*
 * Loads the intent's URL in the bridge web view under the same loading and error overlay as
 * GameWebViewActivity, but without the header bar, login check, state restore or 3-second
 * auto-hide. onCreate registers the JS bridge, native methods and newWebView, then loads right
 * away. loadUrl builds the overlay once and chooses headers by URL and by whether the launch came
 * through data_url. The back press records a click.
 */
package com.valvavia.yilewan.examine.game.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.valvavia.haizhua.jswebbridge.library.activity.YiLeWanWebActivity;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.LoadUrlListener;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.empty.EmptyView;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.obveno.gboxbridge.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWebViewActivityV2 extends YiLeWanWebActivity implements LoadUrlListener {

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
    private String KEY_TEN_P = "wx.tenp";//微信支付域名片段
    private String KEY_AY_COM = "ay.com";//微信支付域名片段
    private String KEY_REFRE_P = "https://pa";//支付页面Referer片段
    private String KEY_REFRE_Y_YILEWAN = "y.example";//支付页面Referer片段

    private EmptyView emptyView;


    private Handler taskHandler = new Handler();

    private boolean hasInit = false;

    //广告记录
    private long adStartTime = 0;

    private String gameId;

    private String loadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.exame_activity_game_web);
        initUi();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setAcceptCookie(true);
        }


        initWebView(webView);

        // A page's newWebView sends its URL as data_url and its whole JSON as data.
        loadUrl = getIntent().hasExtra("data_url") ? getIntent().getStringExtra("data_url") : getIntent().getStringExtra(GameWebViewActivity.KEY_URL);
        try {
            gameId = getIntent().getStringExtra(GameWebViewActivity.KEY_GAME_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        registMethod();
        loadUrl(loadUrl);
    }



    private void initUi() {
        webView = findViewById(R.id.html_webview);
    }


    private void registMethod() {
        registJSInterface(webView);

        webView.registNativeMethod();
        // newWebView opens another GameWebViewActivityV2, which then receives the data_url extra
        // and loads without the token.
        webView.registNewWebView(GameWebViewActivityV2.class);
    }


    private String thisUrl;

    /**
     * Unlike GameWebViewActivity.loadUrl there is no empty check, so url must be non-null before
     * it reaches url.contains. It is also recorded as thisUrl for retry.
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
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // A URL matching the joined payment fragments gets only the Referer. Every other URL gets
        // YLWMobile, plus the token only when the intent has no data_url. For example, a page
        // opened through newWebView loads without YLWAuthToken.
        if (url.contains(KEY_TEN_P + KEY_AY_COM)) {
            extraHeaders.put("Referer", KEY_REFRE_P + KEY_REFRE_Y_YILEWAN);
        } else {
            extraHeaders.put("YLWMobile", "android");
            if (!getIntent().hasExtra("data_url")) {
                extraHeaders.put("YLWAuthToken", Config.getToken());
            }
        }
        webView.loadUrl(url, extraHeaders);
    }

    private void bindLoadListener() {
        webView.setOnPageLoadListener(this);
    }

    @Override
    public void onLoadError() {
        // Leaves the overlay up in its error state. Its retry listener reloads thisUrl, and
        // because there is no delayed hide in this class, the overlay stays until the user
        // retries.
        emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);
    }

    @Override
    public void onLoadSuccess() {
        // The only place this class hides the overlay.
        emptyView.hide();
    }


    private void initEmptyView() {
        emptyView = new EmptyView(this);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_main_card_bg));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().addContentView(emptyView, params);


        // Retry restarts the overlay animation through the hasInit branch of loadUrl before
        // reloading.
        emptyView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(thisUrl);
            }
        });

        emptyView.startAnimation();
    }


    /**
     * Same string-coded result object as GameWebViewActivity, with "200" for success.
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
        // Records the back click only. This class keeps no page start time, so no duration is
        // tracked.
        AppTrackerHelper.trackClick(this, "H5游戏_顶部", "返回", gameId);
        super.onBackPressed();
    }
}
