package com.valvavia.yilewan.gbox.plugin.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import com.valvavia.ad.sdk.activity.HtmlActivity;
import com.valvavia.ad.sdk.activity.VideoFullScreenActivity;
import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.plugin.GameTestActivity;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameX5WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.PlayingVideoView;
import device.RecordingWebView;

import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rewarded video on the H5 game page: loadAd, isLoad and showAd through the bridge, the unit from the
 * stand-in's ad endpoint played in VideoFullScreenActivity, and the page's callbacks; the reward is the
 * stand-in's verdict from the start and complete it recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, PlayingVideoView.class})
public class RewardedAdTest {

    private static final String AD = "{\"appid\":\"a1\",\"token\":\"t1\",\"skiptime\":0}";
    private WebView web;

    @Before
    public void gamePage() {
        Robolectric.buildActivity(GameTestActivity.class).setup();
        String url = "https://h5.game.example/play/fj1004/index.html";
        GameWebViewActivity game = Robolectric.buildActivity(GameWebViewActivity.class,
                new Intent().putExtra("data", url)).setup().get();
        web = game.findViewById(R.id.html_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void aWatchedAdIsRewarded() throws Exception {
        PageCalls.call(web, "loadAd", AD);
        waitFor(() -> pageCall("onVideoLoaded") != null);
        PageCalls.call(web, "isLoad", AD);
        assertEquals("200", lastAnswer().getString("code"));

        ActivityController<VideoFullScreenActivity> video = show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
        waitFor(() -> pageCall("reward") != null);
        assertNotNull(pageCall("onVideoStarted"));
        assertNotNull(pageCall("onVideoCompleted"));
        assertTrue(pageCall("reward").getJSONObject("data").getBoolean("validFlg"));
        assertNotNull(started(HtmlActivity.class));
        String log = String.join("\n", Files.readAllLines(Paths.get("target/server/server.log")));
        assertTrue(log.contains("/ad/track?event=start&"));
        assertTrue(log.contains("/ad/track?event=complete&"));
    }

    @Test
    public void anAdNotLoadedIsNotShown() throws Exception {
        PageCalls.call(web, "isLoad", AD);
        assertEquals("0", lastAnswer().getString("code"));
        PageCalls.call(web, "showAd", AD);
        assertEquals("没有可播放的广告", lastAnswer().getString("msg"));
        assertEquals("没有可播放的广告", pageCall("onVideoFailed").getString("msg"));
    }

    @Test
    public void aVideoThatStopsBeforeItsEndEarnsNoReward() throws Exception {
        PageCalls.call(web, "loadAd", AD);
        waitFor(() -> pageCall("onVideoLoaded") != null);
        ActivityController<VideoFullScreenActivity> video = show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((VideoView) video.get().findViewById(R.id.video_view)).stopPlayback();
        // The countdown runs out (duration 3 s, then its last ticks) with no completion recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> pageCall("reward") != null);
        assertFalse(pageCall("reward").getJSONObject("data").getBoolean("validFlg"));
        assertEquals(null, pageCall("onVideoCompleted"));
    }

    @Test
    public void aVideoThatCannotPlayClosesAndTellsThePage() throws Exception {
        PageCalls.call(web, "loadAd", AD);
        waitFor(() -> pageCall("onVideoLoaded") != null);
        for (File f : new File(RuntimeEnvironment.getApplication().getCacheDir(), "video").listFiles()) {
            Files.write(f.toPath(), new byte[16]);
        }
        ActivityController<VideoFullScreenActivity> video = show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.get().isFinishing());
        assertNotNull(pageCall("onVideoFailed"));
    }

    @Test
    public void theX5PageLoadsAnAdToo() throws Exception {
        String url = "https://h5.game.example/play/pk1007/index.html";
        GameX5WebViewActivity x5 = Robolectric.buildActivity(GameX5WebViewActivity.class,
                new Intent().putExtra("data", url)).setup().get();
        web = x5.findViewById(R.id.html_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        PageCalls.call(web, "loadAd", AD);
        waitFor(() -> pageCall("onVideoLoaded") != null);
        PageCalls.call(web, "isLoad", AD);
        assertEquals("200", lastAnswer().getString("code"));
    }

    /** showAd, then the full-screen ad it started. */
    private ActivityController<VideoFullScreenActivity> show() throws Exception {
        PageCalls.call(web, "showAd", AD);
        assertEquals("200", lastAnswer().getString("code"));
        Intent intent = started(VideoFullScreenActivity.class);
        return Robolectric.buildActivity(VideoFullScreenActivity.class, intent).setup();
    }

    private List<JSONObject> messages() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        for (String u : ((RecordingWebView) Shadow.extract(web)).loads) {
            String js = u.startsWith("javascript:") ? Uri.decode(u.substring("javascript:".length())) : "";
            if (js.startsWith(prefix)) {
                out.add(new JSONObject(js.substring(prefix.length(), js.lastIndexOf(')'))));
            }
        }
        return out;
    }

    /** The data of the last call of this page handler, or null. */
    private JSONObject pageCall(String handler) {
        try {
            JSONObject found = null;
            for (JSONObject m : messages()) {
                if (handler.equals(m.optString("handlerName"))) found = new JSONObject(m.getString("data"));
            }
            return found;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The bridge's last answer to a page call. */
    private JSONObject lastAnswer() throws Exception {
        JSONObject found = null;
        for (JSONObject m : messages()) {
            if (m.has("responseId")) found = new JSONObject(m.getString("responseData"));
        }
        return found;
    }
}
