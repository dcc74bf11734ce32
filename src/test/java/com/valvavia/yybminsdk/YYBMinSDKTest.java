package com.valvavia.yybminsdk;

import android.content.Intent;
import android.webkit.WebView;

import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.main.GameWebActivity;
import com.valvavia.yilewan.tracker.TrackerRecordsTest.Collector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YYBMinSDKTest {
    private final String scene = "s" + System.nanoTime();

    @Test
    public void exposureAndClickFromTheGamePageReachTheReportServer() throws Exception {
        Object yyb = pageInterface();
        call(yyb, "minGameExposure", "[{\"appID\":\"wx7a1c3e5b9d2f4a60\",\"posCard\":2,\"posInCard\":3,\"sceneID\":\"" + scene + "\"}]");
        JSONObject exposure = Collector.await("yyb_exposure", scene).get(0).getJSONArray("appList").getJSONObject(0);
        call(yyb, "minGameClick", "[{\"appID\":\"wx7a1c3e5b9d2f4a60\",\"sceneID\":\"" + scene + "\",\"cardID\":\"c9\"}]");
        JSONObject click = Collector.await("yyb_click", scene).get(0).getJSONArray("appList").getJSONObject(0);

        assertEquals(1, exposure.getInt("exposureType"));
        assertEquals(2, exposure.getInt("posCard"));
        assertEquals(3, exposure.getInt("posInCard"));
        assertEquals(200, click.getInt("clickType"));
        assertEquals("c9", click.getString("cardID"));
        assertEquals(exposure.getString("recommendID"), click.getString("recommendID"));
    }

    @Test
    public void aClickOnAGameTheServerDoesNotListToastsTheInterfaceError() throws Exception {
        call(pageInterface(), "minGameClick", "[{\"appID\":\"wx0000000000" + scene + "\",\"sceneID\":\"" + scene + "\"}]");
        Collector.await(() -> "启动小游戏失败:接口异常请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The YYBMinSDK interface the game page's script sees. */
    private static Object pageInterface() {
        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class,
                new Intent().putExtra("data_url", "https://h5.game.example/box/minigames.html")).setup().get();
        WebView page = game.findViewById(R.id.html_webview);
        return shadowOf(page).getJavascriptInterface("YYBMinSDK");
    }

    /** The page's call: YYBMinSDK.method(0, json). */
    private static void call(Object yyb, String method, String json) throws Exception {
        Method m = yyb.getClass().getMethod(method, int.class, String.class);
        m.setAccessible(true);
        m.invoke(yyb, 0, json);
    }
}
