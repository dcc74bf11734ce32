package com.valvavia.yilewan.gbox;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.init.modle.SchemeConstants;
import com.valvavia.yilewan.gbox.main.MainWebActivity;
import com.valvavia.yilewan.gbox.privacy.FistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Test
    public void launcherAgreeSplashMain() {
        FistActivity fist = Robolectric.buildActivity(FistActivity.class).setup().get();
        TextView privacy = fist.findViewById(R.id.first_privacy);
        assertTrue(privacy.getText().toString().contains("《服务协议》《隐私协议》"));
        assertNull(shadowOf(fist).getNextStartedActivity());
        fist.findViewById(R.id.first_agree).performClick();
        Intent toSplash = shadowOf(fist).getNextStartedActivity();
        assertEquals(SplashScreenWebActivity.class.getName(), toSplash.getComponent().getClassName());
        assertTrue(fist.isFinishing());

        // Consent given on the first screen is stored, so the splash goes straight on.
        SplashScreenWebActivity splash = Robolectric.buildActivity(SplashScreenWebActivity.class, toSplash).setup().get();
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class, toMain).setup().get();
        WebView home = main.findViewById(R.id.html_webview);
        assertEquals("https://app.gamebox.example/napp/index.html", shadowOf(home).getLastLoadedUrl());
    }

    @Test
    public void agreementPageGoesOnOnlyForClickReportTypeOne() {
        SplashScreenWebActivity splash = Robolectric.buildActivity(SplashScreenWebActivity.class).setup().get();
        WebView page = splash.findViewById(R.id.html_webview);
        assertEquals("https://app.gamebox.example/app/agreement.html", shadowOf(page).getLastLoadedUrl());
        PageCalls.call(page, "clickReport", "{\"type\":0}");
        assertNull(shadowOf(splash).getNextStartedActivity());
        PageCalls.call(page, "clickReport", "{\"type\":1}");
        assertEquals(MainWebActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GBoxApplication.getInstance().isAgreeReport());

        // Consent is kept: the next launch skips the consent screen.
        FistActivity again = Robolectric.buildActivity(FistActivity.class).setup().get();
        assertEquals(SplashScreenWebActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyCommandAndMinisdkLinksAreKept() {
        assertEquals("yilewangbox://command/x", keptLink("yilewangbox://command/x"));
        assertEquals("yilewangbox://minisdk/open?id=1", keptLink("yilewangbox://minisdk/open?id=1"));
        assertEquals("", keptLink("yilewangbox://other/x"));
        assertEquals("", keptLink("https://command/x"));
    }

    private String keptLink(String link) {
        SchemeConstants.urlSchemes = "";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(FistActivity.class, intent).setup();
        return SchemeConstants.urlSchemes;
    }
}
