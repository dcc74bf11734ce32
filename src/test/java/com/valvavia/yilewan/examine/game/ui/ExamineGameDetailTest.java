package com.valvavia.yilewan.examine.game.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.plugin.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game detail page against the stand-in's game/show (stubs/server/data/games.json) and what its start
 * button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamineGameDetailTest {

    @Before
    public void onWifi() {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    @Test
    public void startOpensTheGamePageWithTheToken() throws Exception {
        String token = signIn();
        GameDetailActivity detail = open("jx1002");
        assertEquals("角色扮演", ((TextView) detail.findViewById(R.id.game_category)).getText().toString());
        assertEquals("开玩", ((TextView) detail.findViewById(R.id.game_start_btn)).getText().toString());

        detail.findViewById(R.id.game_start_btn).performClick();
        Intent toGame = Accounts.started(GameWebViewActivity.class);
        assertEquals("https://h5.game.example/play/jx1002/index.html", toGame.getStringExtra("data"));
        assertEquals("1", toGame.getStringExtra("need_login"));
        GameWebViewActivity game = Robolectric.buildActivity(GameWebViewActivity.class, toGame).setup().get();
        WebView page = game.findViewById(R.id.html_webview);
        assertEquals("https://h5.game.example/play/jx1002/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(token, shadowOf(page).getLastAdditionalHttpHeaders().get("YLWAuthToken"));
        // The start was posted, signed, for this game.
        Accounts.waitFor(() -> serverLog().stream().anyMatch(l -> l.contains("/account/played/store?app_id=")
                && l.contains("[YLWAuthToken: " + token + "]") && l.endsWith("-> 200")));
    }

    @Test
    public void anUnknownGameShowsTheDataError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("data", "zz0000");
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TextView tip = detail.findViewById(R.id.empty_text);
        Accounts.waitFor(() -> "数据错误".equals(tip.getText().toString()));
    }

    @Test
    public void aSignInGameSignedOutGoesToSignIn() throws Exception {
        Config.setToken("");
        GameDetailActivity detail = open("jx1002");
        detail.findViewById(R.id.game_start_btn).performClick();
        Intent toSignIn = Accounts.started(LoginByPhoneActivity.class);
        assertNotNull(toSignIn);
        assertEquals(null, Accounts.started(GameWebViewActivity.class));
    }

    @Test
    public void aPhoneGameDownloadsItsApkOnlyWithStoragePermission() throws Exception {
        Config.setToken("");
        GameDetailActivity detail = open("td1003");
        assertEquals("下载", ((TextView) detail.findViewById(R.id.game_start_btn)).getText().toString());
        DownloadManager downloads = detail.getSystemService(DownloadManager.class);

        detail.findViewById(R.id.game_start_btn).performClick();
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.game_start_btn).performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://api.gamebox.example/game/apk/td1003.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void onMobileDataTheTipComesFirst() throws Exception {
        Config.setToken("");
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(mobile);
        GameDetailActivity detail = open("xq1001");
        detail.findViewById(R.id.game_start_btn).performClick();
        assertEquals(null, Accounts.started(GameWebViewActivity.class));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        tip.findViewById(R.id.button_right).performClick();
        assertEquals("-1", Accounts.started(GameWebViewActivity.class).getStringExtra("need_login"));
        assertFalse(tip.isShowing());
    }

    @Test
    public void aPayPageGetsTheRefererAndNoToken() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebViewActivity.class)
                .putExtra("data", "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1")
                .putExtra("need_login", "-1");
        GameWebViewActivity pay = Robolectric.buildActivity(GameWebViewActivity.class, intent).setup().get();
        Map<String, String> headers = shadowOf((WebView) pay.findViewById(R.id.html_webview)).getLastAdditionalHttpHeaders();
        assertEquals("https://pay.example", headers.get("Referer"));
        assertFalse(headers.containsKey("YLWAuthToken"));
    }

    @Test
    public void aPagesNewWebViewOpensItsUrl() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameWebViewActivity.class)
                .putExtra("data", "https://h5.game.example/play/xq1001/index.html").putExtra("need_login", "-1");
        GameWebViewActivity game = Robolectric.buildActivity(GameWebViewActivity.class, intent).setup().get();
        PageCalls.call(game.findViewById(R.id.html_webview), "newWebView",
                "{\"url\":\"https://h5.game.example/play/fj1004/index.html\"}");
        Intent toPage = Accounts.started(GameWebViewActivity.class);
        GameWebViewActivity page = Robolectric.buildActivity(GameWebViewActivity.class, toPage).setup().get();
        assertEquals("https://h5.game.example/play/fj1004/index.html",
                shadowOf((WebView) page.findViewById(R.id.html_webview)).getLastLoadedUrl());
    }

    private static GameDetailActivity open(String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class).putExtra("data", code);
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.game_name);
        Accounts.waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    /** Signs player01 in on the stand-in and hands the token to the app, as sign-in does. */
    static String signIn() throws Exception {
        String token = Accounts.call("POST", "account/passport/login",
                "passport=player01&password=e10adc3949ba59abbe56e057f20f883e", null)
                .getJSONObject("data").getString("auth_token");
        Config.setToken(token);
        return token;
    }

    private static List<String> serverLog() {
        try {
            return Files.readAllLines(Paths.get("target/server/server.log"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
