package com.valvavia.yilewan.gbox.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveno.gboxbridge.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.qqmini.sdk.MiniSDK;
import com.valvavia.yilewan.gbox.GBoxApplication;
import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.SplashScreenWebActivity;
import com.valvavia.yilewan.gbox.init.modle.QQGameConfig;
import com.valvavia.yilewan.gbox.privacy.FistActivity;
import com.valvavia.yilewan.qqgame.QQMiniGameSDK;
import com.valvavia.yilewan.qqgame.config.ConfigStorage;
import com.valvavia.yilewan.qqgame.dialog.SelectLoginTypeDialog;
import com.valvavia.yilewan.qqgame.model.LoginAuthResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge handlers of the host's web pages, called the way a page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {
    private static final String GAME = "https://h5.game.example/g1";
    private static final String OPEN_111 = "{\"type\":1,\"appId\":\"111\",\"scene\":1}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newWebViewOpensTheGamePage() throws Exception {
        WebView home = loaded(Robolectric.buildActivity(MainWebActivity.class).setup().get());
        assertEquals("url is null", answer(home, "newWebView", "{}").getString("errorMsg"));
        PageCalls.call(home, "newWebView", "{\"url\":\"" + GAME + "\",\"show_load\":1,"
                + "\"mini_navi\":{\"navi_show\":1},\"view_info\":{\"transparent\":1}}");
        Intent open = shadowOf(app).getNextStartedActivity();
        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class, open).setup().get();
        WebView page = game.findViewById(R.id.html_webview);
        assertEquals(GAME, shadowOf(page).getLastLoadedUrl());
        assertEquals(Color.TRANSPARENT, shadowOf(page).getBackgroundColor());
        assertEquals(View.VISIBLE, bar(game).getVisibility());
        View loading = game.findViewById(R.id.game_loading_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // A failed load shows the error layer; retry hides it and reloads; a load hides the loading layer.
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", GAME);
        View error = game.findViewById(R.id.layout_loading_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        game.findViewById(R.id.retry_layout).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(page).getReloadInvocations());
        client.onPageStarted(page, GAME, null);
        client.onPageFinished(page, GAME);
        assertEquals(View.GONE, loading.getVisibility());

        // Back is the page's to handle.
        game.onBackPressed();
        assertEquals("onBackPressed", last(page).getString("handlerName"));
        assertFalse(game.isFinishing());

        // The agreement page opens game pages too.
        SplashScreenWebActivity splash = Robolectric.buildActivity(SplashScreenWebActivity.class).setup().get();
        PageCalls.call(splash.findViewById(R.id.html_webview), "newWebView", "{\"url\":\"" + GAME + "\"}");
        Intent fromSplash = shadowOf(app).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), fromSplash.getComponent().getClassName());
        assertEquals(GAME, fromSplash.getStringExtra("data_url"));
    }

    @Test
    public void windowHandlers() throws Exception {
        GameWebActivity game = game();
        WebView page = loaded(game);
        assertEquals(2, answer(page, "windowInfo", "{}").getJSONObject("data").getInt("main_window"));
        PageCalls.call(page, "miniNaviAction", "{\"navi_show\":2}");
        assertEquals(View.GONE, bar(game).getVisibility());
        PageCalls.call(page, "miniNaviAction", "{\"navi_show\":1,\"badge_show\":1}");
        assertEquals(View.VISIBLE, bar(game).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.mini_action_bar_red_circle).getVisibility());
        PageCalls.call(page, "backApp", "{}");
        assertTrue(shadowOf(game).isTaskMovedToBack());
        PageCalls.call(page, "closeWebview", "{}");
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertTrue(game.isFinishing());

        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        WebView home = loaded(main);
        assertEquals(1, answer(home, "windowInfo", "{}").getJSONObject("data").getInt("main_window"));
        PageCalls.call(home, "exitApp", "{}");
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceAndAppHandlers() throws Exception {
        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        WebView home = loaded(main);
        assertEquals(200, answer(home, "callTel", "{\"phone\":\"10086\"}").getInt("code"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertEquals("没有phone参数", answer(home, "callTel", "{}").getString("errorMsg"));

        assertEquals("没有安装", answer(home, "isInstallApp", "{\"package_name\":\"com.none\"}").getString("errorMsg"));
        installQQ();
        assertEquals(1, new JSONObject(answer(home, "isInstallApp", "{\"package_name\":\"com.tencent.mobileqq\"}")
                .getString("data")).getInt("com.tencent.mobileqq"));

        assertEquals("没有传packageName", answer(home, "openApp", "{}").getString("errorMsg"));
        assertEquals("开启失败", answer(home, "openApp", "{\"package_name\":\"com.none\"}").getString("errorMsg"));
        assertEquals("开启成功", answer(home, "openApp", "{\"app_scheme\":\"yilewangbox://command/x\"}").getString("errorMsg"));
        assertEquals("yilewangbox://command/x", shadowOf(app).getNextStartedActivity().getDataString());

        PageCalls.call(home, "changeScreen", "{\"screen\":1}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test
    public void userAndClipboardHandlers() throws Exception {
        // The launch link is kept by the entry screen.
        Robolectric.buildActivity(FistActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("yilewangbox://command/x"))).setup();
        WebView home = loaded(Robolectric.buildActivity(MainWebActivity.class).setup().get());

        assertEquals(200, answer(home, "appGetUserinfo", "{\"uid\":\"u1\",\"passport\":\"p1\"}").getInt("code"));
        assertEquals("u1", ConfigStorage.getAccount());
        assertEquals("p1", ConfigStorage.getNickName());

        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "gift-code"));
        assertEquals("gift-code", answer(home, "copyFromClip", "{}").getJSONObject("data").getString("content"));
        assertEquals(200, answer(home, "clearClip", "{}").getInt("code"));
        assertEquals("", answer(home, "copyFromClip", "{}").getJSONObject("data").getString("content"));

        assertEquals("yilewangbox://command/x", schemeUrl(home));
        assertEquals("", schemeUrl(home));
    }

    @Test
    public void shareHandler() throws Exception {
        WebView page = loaded(game());
        PageCalls.call(page, "nativeShare", "{\"type\":1}");
        JSONObject result = last(page);
        assertEquals("nativeShareResult", result.getString("handlerName"));
        assertEquals("platform,type是必填字段", new JSONObject(result.getString("data")).getString("errorMsg"));

        String link = "{\"platform\":3,\"type\":1,\"title\":\"t\",\"des\":\"d\",\"url\":\"" + GAME + "\"}";
        assertEquals("请安装QQ后重试", answer(page, "nativeShare", link).getString("errorMsg"));
        installQQ();
        assertEquals("分享成功", answer(page, "nativeShare", link).getString("errorMsg"));
        assertEquals("请安装微信后重试",
                answer(page, "nativeShare", "{\"platform\":1,\"type\":2,\"text\":\"hi\"}").getString("errorMsg"));
    }

    @Test
    public void signInHandlers() throws Exception {
        WebView home = loaded(Robolectric.buildActivity(MainWebActivity.class).setup().get());
        JSONObject apps = answer(home, "isInstall", "{}").getJSONObject("data");
        assertEquals(1, apps.getInt("qq"));
        assertEquals(1, apps.getInt("wx"));

        assertEquals("没有安装QQ", answer(home, "qqSSOAuth", "{}").getString("errorMsg"));
        installQQ();
        for (int i = 0; i < 2; i++) { // the second time with QQ's session still valid
            PageCalls.call(home, "qqSSOAuth", "{}");
            JSONObject qq = last(home);
            assertEquals("qqSSOAuthResult", qq.getString("handlerName"));
            assertTrue(new JSONObject(new JSONObject(qq.getString("data")).getString("data")).has("openid"));
        }

        // WeChat is not installed here; its answers come through WXEntryActivity.
        assertEquals("没有安装微信", answer(home, "wxSSOAuth", "{}").getString("errorMsg"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code";
        entry.onResp(resp);
        JSONObject wx = last(home);
        assertEquals("wxSSOAuthResult", wx.getString("handlerName"));
        assertEquals("wx-code", new JSONObject(new JSONObject(wx.getString("data")).getString("data")).getString("wxCode"));
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals("授权失败", new JSONObject(last(home).getString("data")).getString("errorMsg"));
    }

    @Test
    public void miniGameHandler() throws Exception {
        GameWebActivity game = game();
        WebView page = loaded(game);
        QQGameConfig.qq_game = "0";
        assertEquals("调用失败，客户端不支持", answer(page, "openMiniGame", OPEN_111).getString("errorMsg"));
        QQGameConfig.qq_game = "1";
        assertEquals("type,appId是必填字段", answer(page, "openMiniGame", "{\"type\":1}").getString("errorMsg"));

        // Not signed in with QQ: the login-type dialog, QQ's login, then the mini game.
        installQQ();
        assertEquals(200, answer(page, "openMiniGame", OPEN_111).getInt("code"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectLoginTypeDialog);
        dialog.findViewById(R.id.qq_login_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(QQMiniGameSDK.isQQHaveLogin());
        assertEquals("111 scene=1 from=" + GameWebActivity.class.getName(), lastMiniApp());

        // Signed in: the next one starts at once; logging out on the page ends the sign-in.
        PageCalls.call(page, "openMiniGame", "{\"type\":1,\"appId\":\"222\",\"scene\":2}");
        assertEquals("222 scene=2 from=" + GameWebActivity.class.getName(), lastMiniApp());
        PageCalls.call(page, "jsLogout", "{}");
        assertFalse(QQMiniGameSDK.isQQHaveLogin());
    }

    @Test
    public void miniGamePayLoginIsAnsweredByQQLogin() {
        game();
        assertFalse(payLogin().isSuccess());
        installQQ();
        for (int i = 0; i < 2; i++) { // the second time with QQ's session still valid
            LoginAuthResult result = payLogin();
            assertTrue(result.isSuccess());
            assertFalse(result.getPayOpenId().isEmpty());
        }
    }

    private GameWebActivity game() {
        Intent intent = new Intent(app, GameWebActivity.class).putExtra("data_url", GAME)
                .putExtra("data", "{\"mini_navi\":{\"navi_show\":1}}");
        return Robolectric.buildActivity(GameWebActivity.class, intent).setup().get();
    }

    /** The activity's page has loaded, so the bridge can call the page. */
    private static WebView loaded(Activity activity) {
        WebView page = activity.findViewById(R.id.html_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return page;
    }

    /** The last message the bridge sent to the page. */
    private static JSONObject last(WebView page) throws Exception {
        String js = Uri.decode(shadowOf(page).getLastLoadedUrl());
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    /** The bridge's (last) answer to a page's call. */
    private static JSONObject answer(WebView page, String handler, String json) throws Exception {
        PageCalls.call(page, handler, json);
        JSONObject message = last(page);
        assertEquals("cb_1", message.getString("responseId"));
        return new JSONObject(message.getString("responseData"));
    }

    private static String schemeUrl(WebView home) throws Exception {
        return new JSONObject(answer(home, "appScheme", "{}").getString("data")).getString("url");
    }

    private static View bar(Activity activity) {
        return (View) activity.findViewById(R.id.mini_action_bar_close).getParent();
    }

    private void installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    private static String lastMiniApp() {
        List<String> started = MiniSDK.startedMiniApps();
        return started.get(started.size() - 1);
    }

    /** The mini game asks the page's screen for a QQ login to pay, and gets its answer. */
    private LoginAuthResult payLogin() {
        app.sendBroadcast(new Intent("QQ_LOGIN_SEND_BROAD_CAST_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent answer = sent.get(sent.size() - 1);
        assertEquals("LOGIN_RESULT_BROAD_CAST_ACTION", answer.getAction());
        return (LoginAuthResult) answer.getSerializableExtra("EXTRA_WX_LOGIN_AUTH");
    }
}
