package com.valvavia.haizhua.jswebbridge.library.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.valvavia.haizhua.jswebbridge.library.R;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;
import com.valvavia.yilewan.gbox.PageCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import device.RecordingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WebActivityV2Test {
    private static final String PAGE = "https://h5.game.example/box/v2.html";
    private static final String NOTICE = "https://h5.game.example/dialog/notice.html";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showDialogOpensTheNoticePageWhoseReadyGetsShowDialogSuc() throws Exception {
        WebView page = open(new Intent().putExtra("data", PAGE));
        PageCalls.call(page, "showDialog", "{\"url\":\"" + NOTICE + "\",\"delay\":1,\"id\":\"n1\",\"extend\":\"{\\\"gift\\\":\\\"g7\\\"}\"}");
        Robolectric.buildService(DialogServices.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        WebView notice = open(shadowOf(app).getNextStartedActivity());
        assertEquals(NOTICE, ((RecordingWebView) Shadow.extract(notice)).pageUrl());
        PageCalls.call(notice, "dialogReady", "{\"id\":\"n1\"}");
        JSONObject suc = new JSONObject(sent(notice, "showDialogSuc").getString("data"));
        assertEquals(200, suc.getInt("code"));
        assertEquals("n1", suc.getString("id"));
        assertEquals("g7", suc.getJSONObject("extend").getString("gift"));
    }

    @Test
    public void aNoticeWithoutExtendIsAnsweredAndGetsShowDialogSuc() throws Exception {
        WebView page = open(new Intent().putExtra("data", PAGE));
        PageCalls.call(page, "showDialog", "{\"url\":\"" + NOTICE + "\",\"delay\":1,\"id\":\"n3\"}");
        assertEquals(200, answer(page).getInt("code"));
        Robolectric.buildService(DialogServices.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView notice = open(shadowOf(app).getNextStartedActivity());
        PageCalls.call(notice, "dialogReady", "{\"id\":\"n3\"}");
        assertEquals("n3", new JSONObject(sent(notice, "showDialogSuc").getString("data")).getString("id"));
    }

    @Test
    public void storageKeepsWhatThePageSetsUntilItDeletesIt() throws Exception {
        WebView page = open(new Intent().putExtra("data", PAGE));
        PageCalls.call(page, "storageSet", "{\"name\":\"gbox\",\"level\":{\"v\":3}}");
        assertEquals(200, answer(page).getInt("code"));
        PageCalls.call(page, "storageGet", "[\"name\",\"level\"]");
        JSONObject got = answer(page).getJSONObject("data");
        assertEquals("gbox", got.getString("name"));
        assertEquals(3, got.getJSONObject("level").getInt("v"));
        PageCalls.call(page, "storageDel", "[\"name\"]");
        PageCalls.call(page, "storageGet", "[\"name\",\"level\"]");
        got = answer(page).getJSONObject("data");
        assertFalse(got.has("name"));
        assertEquals(3, got.getJSONObject("level").getInt("v"));
    }

    @Test
    public void anEntryPastItsDestroyTimeIsGone() throws Exception {
        WebView page = open(new Intent().putExtra("data", PAGE));
        PageCalls.call(page, "storageSet", "{\"pass\":{\"v\":1,\"destroy\":1}}");
        Thread.sleep(1100);
        PageCalls.call(page, "storageGet", "[\"pass\"]");
        assertFalse(answer(page).getJSONObject("data").has("pass"));
    }

    @Test
    public void aNoticeDueWhileTheAppIsInTheBackgroundOpensNothing() throws Exception {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[0]);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        Robolectric.buildService(DialogServices.class, new Intent().putExtra(DialogServices.KEY_URL, NOTICE)
                .putExtra(DialogServices.KEY_DELAY_TIME, 1).putExtra(DialogServices.KEY_ID, "n2")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static WebView open(Intent intent) {
        WebActivityV2 activity = Robolectric.buildActivity(WebActivityV2.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.html_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, ((RecordingWebView) Shadow.extract(page)).pageUrl());
        return page;
    }

    /** The last bridge message the app sent to the page that holds key (the handler name, or "responseId"). */
    private static JSONObject sent(WebView page, String key) throws Exception {
        List<String> loads = ((RecordingWebView) Shadow.extract(page)).loads;
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        for (int i = loads.size() - 1; i >= 0; i--) {
            if (!loads.get(i).startsWith(prefix)) continue;
            String js = Uri.decode(loads.get(i).substring(prefix.length()));
            JSONObject m = new JSONObject(js.substring(0, js.lastIndexOf(')')));
            if (key.equals(m.optString("handlerName")) || m.has(key)) return m;
        }
        throw new AssertionError("the app sent the page no " + key);
    }

    private static JSONObject answer(WebView page) throws Exception {
        return new JSONObject(sent(page, "responseId").getString("responseData"));
    }
}
