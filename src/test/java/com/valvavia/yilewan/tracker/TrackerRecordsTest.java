package com.valvavia.yilewan.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.main.GameWebActivity;
import com.valvavia.yilewan.moudle.TrackAppInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackerRecordsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String marker = "t" + System.nanoTime();

    @Test
    public void gamePageLoadAndCloseSendBehaviorEvents3And4() throws Exception {
        String url = "https://h5.game.example/game/" + marker + ".html";
        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class,
                new Intent().putExtra("data_url", url)).setup().get();
        WebView page = game.findViewById(R.id.html_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        JSONObject open = Collector.await(Collector.COLLECTOR, marker).get(0).getJSONArray("para").getJSONObject(0);
        PageCalls.call(page, "closeWebview", "{}");
        JSONObject close = Collector.await(Collector.COLLECTOR, marker, 2).get(1).getJSONArray("para").getJSONObject(0);

        assertEquals(YiLeWanTracker.TABLE_YLW_BEHAVIOR, open.getString("mq"));
        assertEquals(3, open.getJSONArray("data").getJSONObject(0).getInt("event"));
        assertEquals(4, close.getJSONArray("data").getJSONObject(0).getInt("event"));
        assertEquals("GW", close.getJSONArray("data").getJSONObject(0).getString("channel_id"));
    }

    @Test
    public void recordKeptEncryptedWhileCollectorIsDownGoesWithTheNext() throws Exception {
        File cache = new File(context.getCacheDir(), Tracker.CACHE_YILEWWAN_GAME_ROLE);
        Collector.setDown(Collector.COLLECTOR, true);
        try {
            Tracker.trackGameEvent(context, "role", "r1", "s1", "server", "9", "3", marker, "GW", "g1");
            Collector.await(cache::exists);
        } finally {
            Collector.setDown(Collector.COLLECTOR, false);
        }
        assertFalse(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains(marker));

        Tracker.trackGameEvent(context, "role", "r1", "s1", "server", "9", "3", marker + "b", "GW", "g1");
        JSONArray para = Collector.await(Collector.COLLECTOR, marker + "b").get(0).getJSONArray("para");
        assertEquals(2, para.length());
        String first = para.getString(0);
        assertTrue(first, first.startsWith("mq=yilewan_game_role&data=dev_id="));
        assertTrue(first, first.contains("&game_code=g1&channel_id=GW&"));
        assertTrue(first, first.contains("&uid=" + marker + "&passport=&player_role_id=r1&"));
        Collector.await(() -> !cache.exists());
    }

    @Test
    public void launchRecordLeavesTheIdsOutOfThePlayerFields() throws Exception {
        TrackAppInfo info = new TrackAppInfo("3", marker, "GW", "g1", "10", "1.0", "2", "2.0");
        Tracker.trackeAppLaunch(context, info, "sys", "OAID-" + marker, "AAID-" + marker);
        String launch = Collector.await(Collector.COLLECTOR, "mq=yilewan_mobile_app_boot&data=uid=" + marker).get(0).toString();

        assertTrue(launch, launch.contains("&event=5&channel_id=GW&game_code=g1&game_type=3&"));
        assertTrue(launch, launch.contains("&last_time=0&player_role_name=&player_service_area=&player_grade=&"));
    }

    /** The stand-in collectors: what they stored (target/server/state), and their test admin calls. */
    public static final class Collector {
        public static final String COLLECTOR = "collector.example";
        public static final String ANALYTICS = "dssps.analytics.example";

        public static void setDown(String host, boolean down) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL("https://" + host + "/_test/" + (down ? "down" : "up")).openConnection();
            c.setRequestMethod("POST");
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }

        /** Bodies stored for host whose text holds text, oldest first. */
        public static List<JSONObject> stored(String host, String text) throws Exception {
            List<JSONObject> found = new ArrayList<>();
            File f = new File("target/server/state/" + host + ".jsonl");
            for (String line : f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
                JSONObject body = new JSONObject(line).optJSONObject("body");
                if (body != null && body.toString().contains(text)) found.add(body);
            }
            return found;
        }

        public static List<JSONObject> await(String host, String text) throws Exception {
            return await(host, text, 1);
        }

        public static List<JSONObject> await(String host, String text, int count) throws Exception {
            await(() -> stored(host, text).size() >= count);
            return stored(host, text);
        }

        /** Runs the main looper until done holds, for at most 10 s. */
        public static void await(Callable<Boolean> done) throws Exception {
            long end = System.currentTimeMillis() + 10000;
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
    }
}
