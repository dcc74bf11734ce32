package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.ms.banner.Banner;
import com.obveno.utilslibrary.SignUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ExamineMainActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.main.adapter.BaseGameAdapter;
import com.valvavia.yilewan.gbox.plugin.main.modle.Game;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valvavia.yilewan.gbox.plugin.Accounts.call;
import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The plug-in's start: the four tabs, the home tab's lists from the stand-in server (banner, daily
 * pick, hot games, leaderboard), a game started from the home, and the review switch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signedOut() {
        Config.setToken("");
    }

    @After
    public void clearAudit() throws Exception {
        setAudit("");
    }

    @Test
    public void startShowsTheTabsAndTheHomeLists() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("游戏大厅", text(main, R.id.tab_item_room_text));
        assertEquals("游戏库", text(main, R.id.tab_item_game_story__text));
        assertEquals("福利", text(main, R.id.tab_item_welfare_text));
        assertEquals("我的", text(main, R.id.tab_item_me_text));

        RecyclerView leaders = main.findViewById(R.id.leader_broad_list);
        waitFor(() -> leaders.getChildCount() == 3 && text(main, R.id.recommend_every_day_game_name).length() > 0);
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.head_banner)).getChildAt(0);
        assertEquals(call("GET", "hot/banner/list", null, null).getJSONArray("data").length(),
                pages.getAdapter().getCount());
        assertEquals(call("GET", "hot/day/first", null, null).getJSONObject("data").getString("game_name"),
                text(main, R.id.recommend_every_day_game_name));
        JSONArray hot = call("GET", "hot/recommend/list", null, null).getJSONArray("data");
        assertEquals(hot.length(), ((RecyclerView) main.findViewById(R.id.recommend_list)).getAdapter().getItemCount());
        assertFalse(main.isFinishing());

        // A leaderboard card of a game that needs no sign-in opens the detail page of that game.
        BaseGameAdapter cards = (BaseGameAdapter) leaders.getAdapter();
        int at = 0;
        while (cards.getItem(at).hasLogin()) {
            at++;
        }
        started(GameDetailActivity.class);
        leaders.getChildAt(at).performClick();
        assertEquals(cards.getItem(at).getGameCode(), started(GameDetailActivity.class).getStringExtra("data"));
    }

    @Test
    public void aGameStartedFromTheHomeIsRecentlyPlayedAfterARefresh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.latest_play_title);
        waitFor(() -> text(main, R.id.recommend_every_day_game_name).length() > 0);
        String pick = text(main, R.id.recommend_every_day_game_name);

        main.findViewById(R.id.game_storage_item_start).performClick();
        waitFor(() -> playedHere().contains(pick));
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        RecyclerView played = main.findViewById(R.id.latest_play_list);
        // The latest game played on this device comes first.
        waitFor(() -> "最近在玩".equals(title.getText().toString()) && played.getChildCount() > 0
                && pick.equals(((TextView) played.getChildAt(0).findViewById(R.id.history_item_game_name)).getText().toString()));
    }

    @Test
    public void aHotGameThatSignsInAsksForTheLoginFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView hot = main.findViewById(R.id.recommend_list);
        waitFor(() -> hot.getChildCount() > 0 && hot.getAdapter().getItemCount() > 0);
        BaseGameAdapter adapter = (BaseGameAdapter) hot.getAdapter();
        int at = -1;
        for (int i = 0; i < hot.getChildCount(); i++) {
            if (adapter.getItem(hot.getChildAdapterPosition(hot.getChildAt(i))).hasLogin()) {
                at = i;
            }
        }
        assertFalse("no hot game with sdk_type 1 on screen", at < 0);
        Game game = adapter.getItem(hot.getChildAdapterPosition(hot.getChildAt(at)));

        hot.getChildAt(at).performClick();
        assertNotNull(started(LoginByPhoneActivity.class));

        Config.setToken("any-token");
        hot.getChildAt(at).performClick();
        Intent play = started(GameWebViewActivity.class);
        assertEquals(game.getUrl(), play.getStringExtra("data"));
    }

    @Test
    public void reviewStatusOneOpensTheAuditHomeInstead() throws Exception {
        setAudit("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main::isFinishing);
        assertNotNull(started(ExamineMainActivity.class));
    }

    /** Names of the games account/played/list has for this device, signed as the app signs it. */
    private static List<String> playedHere() {
        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", Config.getDeviceCode());
        params.put("app_id", Config.getHostAppId());
        params.put("timestamp", "1");
        String query = "dev_id=" + Config.getDeviceCode() + "&app_id=" + Config.getHostAppId() + "&timestamp=1&sign="
                + SignUtil.signMd5Lower(params, Config.getHostAppKey());
        List<String> names = new ArrayList<>();
        try {
            JSONArray games = call("GET", "account/played/list?" + query, null, null).getJSONArray("data");
            for (int i = 0; i < games.length(); i++) {
                names.add(games.getJSONObject(i).getString("game_name"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The stand-in server's test-only review setting for this app's version and channel ("" drops it). */
    private static void setAudit(String status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.gamebox.example/_test/audit?channel_id="
                + Config.getChannelId() + "&current_version=" + Config.getAppVersionName() + "&audit_status=" + status)
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
