package com.valvavia.yilewan.gbox.plugin.welfare;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveno.gboxbridge.Config;
import com.valvavia.haizhua.jswebbridge.library.js.JsInterface;
import com.valvavia.yilewan.gbox.PageCalls;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResult;
import com.valvavia.yilewan.gbox.plugin.login.modle.LogoutResult;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainActivity;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.welfare.ui.WelfareMainFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valvavia.yilewan.gbox.plugin.Accounts.call;
import static com.valvavia.yilewan.gbox.plugin.Accounts.newQqAccount;
import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in's welfare tab against the stand-in's welfare/index (stubs/server/data/welfare.json, 12 banners,
 * pages of 10) and its gift-card page (welfare/card, InitInfo.card_url).
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MainActivity main;

    @Before
    public void welfareTab() {
        Config.setToken("");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        main = c.get();
        main.findViewById(R.id.tab_item_welfare_layout).performClick();
    }

    @After
    public void close() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Test
    public void bannerOpensItsGamePageAndTheNextPageFollows() throws Exception {
        RecyclerView list = banners();
        assertEquals(10, list.getAdapter().getItemCount());
        // Banner 3: a game (xq1001) that needs no sign-in.
        list.getChildAt(2).performClick();
        Intent game = started(GameWebViewActivity.class);
        assertEquals("https://h5.game.example/play/xq1001/index.html", game.getStringExtra("data"));
        assertEquals("xq1001", game.getStringExtra("game_id"));
        assertEquals("-1", game.getStringExtra("need_login"));

        // Scrolled to its end, the list loads page 2 and the footer finishes.
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        list.scrollBy(0, 100000);
        drag(refresh, 400, 100);
        assertEquals("正在加载...", footerText(refresh));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, refresh.getRefreshFooter().getVisibility());
    }

    @Test
    public void comingBackToTheTabListsEachBannerOnce() throws Exception {
        assertEquals(10, banners().getAdapter().getItemCount());
        main.findViewById(R.id.tab_item_room_layout).performClick();
        main.findViewById(R.id.tab_item_welfare_layout).performClick();
        RecyclerView list = banners();
        // The re-created page asks for page 1 again; its answer arrives meanwhile.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void bannerThatNeedsSignInGoesThroughSignInToItsPage() throws Exception {
        RecyclerView list = banners();
        // Banner 2: an app page (no game) with login "1".
        list.getChildAt(1).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByPhoneActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("福利", toLogin.getStringExtra("key_source_login"));
        assertEquals(MainWebViewActivity.class, toLogin.getSerializableExtra("key_activity_class"));
        Bundle page = toLogin.getBundleExtra("key_bundle_parameter");
        assertEquals("https://app.gamebox.example/napp/welfare/sign.html", page.getString("data"));
        assertEquals("1", page.getString("need_login"));

        ActivityController<LoginByPhoneActivity> login = Robolectric.buildActivity(LoginByPhoneActivity.class, toLogin).setup();
        controllers.add(login);
        // What the sign-in screen posts once the server has answered.
        EventBus.getDefault().post(new Gson().fromJson(newQqAccount().toString(), LoginResult.class));
        Intent opened = started(MainWebViewActivity.class);
        assertEquals("https://app.gamebox.example/napp/welfare/sign.html", opened.getStringExtra("data"));
        assertEquals("1", opened.getStringExtra("need_login"));
        assertTrue(login.get().isFinishing());

        // Signed in, the same banner opens its page directly.
        list.getChildAt(1).performClick();
        assertEquals("每日签到领E豆", started(MainWebViewActivity.class).getStringExtra("game_name"));
    }

    @Test
    public void giftTabShowsTheSignInPromptThenTheUsersCards() throws Exception {
        View welfare = welfareView();
        ((ViewPager) welfare.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> welfare.findViewById(R.id.un_login_in) != null);
        TextView prompt = welfare.findViewById(R.id.un_login_in);
        WebView card = welfare.findViewById(R.id.html_webview);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        assertEquals("福利-礼包", started(LoginByPhoneActivity.class).getStringExtra("key_source_login"));
        assertNull(shadowOf(card).getLastLoadedUrl());

        JSONObject user = call("POST", "account/passport/login",
                "passport=player01&password=e10adc3949ba59abbe56e057f20f883e", null).getJSONObject("data");
        String token = user.getString("auth_token");
        EventBus.getDefault().post(new Gson().fromJson(user.toString(), LoginResult.class));
        waitFor(() -> shadowOf(card).getLastLoadedUrl() != null);
        assertEquals("https://api.gamebox.example/welfare/card", shadowOf(card).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(card).getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("YLWAuthToken"));
        assertEquals(View.GONE, prompt.getVisibility());
        String html = get(shadowOf(card).getLastLoadedUrl(), headers);
        assertTrue(html, html.contains("星河玩家的礼包"));
        assertTrue(html, html.contains("GB0001-HNTY"));

        // The page's bridge: MCLIENT answers the environment, changeScreen is refused.
        assertTrue(shadowOf(card).getJavascriptInterface("MCLIENT") instanceof JsInterface);
        PageCalls.call(card, "changeScreen", "{\"screen\":1}");
        assertTrue(shadowOf(card).getLastLoadedUrl(), Uri.decode(shadowOf(card).getLastLoadedUrl())
                .contains("游戏盒子不支持该方法"));

        EventBus.getDefault().post(new LogoutResult());
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("", Config.getToken());
    }

    private RecyclerView banners() throws Exception {
        View welfare = welfareView();
        waitFor(() -> {
            RecyclerView list = welfare.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getChildCount() > 2;
        });
        return welfare.findViewById(R.id.recycler_view);
    }

    /** A finger drag over the layout from y0 to y1. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    private static String footerText(SmartRefreshLayout refresh) {
        return ((TextView) refresh.getRefreshFooter().getChildAt(1)).getText().toString();
    }

    /** The welfare tab's own view (its pager shares the id of the home's). */
    private View welfareView() throws Exception {
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof WelfareMainFragment && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WelfareMainFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }
}
