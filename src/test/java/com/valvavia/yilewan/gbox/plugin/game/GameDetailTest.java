package com.valvavia.yilewan.gbox.plugin.game;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.download.sysdownload.DownloadManagerUtil;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameX5WebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import device.DeviceDownloadManager;

import static com.valvavia.yilewan.gbox.plugin.Accounts.newQqAccount;
import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in's game detail (game/show of the stand-in's games.json) and its start button. The device is on
 * mobile data unless a test says otherwise, so each start asks first (NetTipDialog).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = DeviceDownloadManager.class)
public class GameDetailTest {

    @Test
    public void startOpensTheGamePage() throws Exception {
        Config.setToken("");
        GameDetailActivity detail = open("xq1001");
        assertEquals("休闲益智", ((TextView) detail.findViewById(R.id.game_category)).getText().toString());
        start(detail);
        Intent page = started(GameWebViewActivity.class);
        assertEquals("https://h5.game.example/play/xq1001/index.html", page.getStringExtra("data"));
        assertEquals("-1", page.getStringExtra("need_login"));

        GameWebViewActivity game = Robolectric.buildActivity(GameWebViewActivity.class, page).setup().get();
        WebView web = game.findViewById(R.id.html_webview);
        assertEquals("https://h5.game.example/play/xq1001/index.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("YLWAuthToken"));
    }

    @Test
    public void aSignInGameGetsTheTokenHeaders() throws Exception {
        String token = newQqAccount().getString("auth_token");
        Config.setToken(token);
        start(open("jx1002"));
        Intent page = started(GameWebViewActivity.class);
        assertEquals("1", page.getStringExtra("need_login"));
        GameWebViewActivity game = Robolectric.buildActivity(GameWebViewActivity.class, page).setup().get();
        WebView web = game.findViewById(R.id.html_webview);
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("YLWAuthToken"));
        assertEquals("android", shadowOf(web).getLastAdditionalHttpHeaders().get("YLWMobile"));
    }

    @Test
    public void aPageThatTheX5GamePageOpensLoadsItsUrlWithoutTheToken() throws Exception {
        Config.setToken(newQqAccount().getString("auth_token"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameX5WebViewActivity.class)
                .putExtra("data", "https://h5.game.example/play/pk1007/index.html");
        GameX5WebViewActivity game = Robolectric.buildActivity(GameX5WebViewActivity.class, intent).setup().get();
        PageCalls.call(game.findViewById(R.id.html_webview), "newWebView", "{\"url\":\"https://partner.example/event/index.html\"}");
        Intent toPage = started(GameX5WebViewActivity.class);
        WebView web = Robolectric.buildActivity(GameX5WebViewActivity.class, toPage).setup().get().findViewById(R.id.html_webview);
        assertEquals("https://partner.example/event/index.html", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("YLWAuthToken"));
    }

    @Test
    public void onWifiASignInGameWithoutTokenAsksForSignInFirst() throws Exception {
        Config.setToken("");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        open("jx1002").findViewById(R.id.game_start_btn).performClick();
        Intent login = started(LoginByPhoneActivity.class);
        assertEquals(GameWebViewActivity.class, login.getSerializableExtra("key_activity_class"));
        assertEquals("1", login.getBundleExtra("key_bundle_parameter").getString("need_login"));
        assertNull(started(GameWebViewActivity.class));
    }

    @Test
    public void aPhoneGameDownloadsItsApk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "城堡守卫战.apk");
        start(open("td1003"));
        waitFor(apk::isFile);
        assertEquals(Files.size(Paths.get("stubs/server/data/apk/game.apk")), apk.length());
        assertTrue(Files.readAllLines(Paths.get("target/server/server.log")).stream()
                .anyMatch(l -> l.contains("GET https://api.gamebox.example/game/apk/td1003.apk")));
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        GameDetailActivity detail = open("td1003");
        DownloadManagerUtil.getInstance(detail).download("https://api.gamebox.example/game/apk/xq1001.apk", "x", "x", "x");
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static GameDetailActivity open(String code) throws Exception {
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("data", code)).setup().get();
        TextView name = detail.findViewById(R.id.game_name);
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    /** Taps start and continues on mobile data. */
    private static void start(GameDetailActivity detail) throws Exception {
        detail.findViewById(R.id.game_start_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.button_right).performClick();
    }
}
