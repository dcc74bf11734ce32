package com.valvavia.yilewan.gbox.main;

import android.app.Application;
import android.os.Looper;

import com.valvavia.yilewan.gbox.init.InitInfoHelper;
import com.valvavia.yilewan.gbox.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.init.modle.QQGameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What MainWebActivity asks the stand-in server for when it starts (stubs/server/data/init.json and
 * qqgame.json, pid "GW").
 */
@RunWith(RobolectricTestRunner.class)
public class MainWebStartCallsTest {

    @Test
    public void startCachesInitDataAndSetsTheQQGameSwitch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitInfoHelper.cache(app, new InitInfo());
        QQGameConfig.qq_game = null;

        Robolectric.buildActivity(MainWebActivity.class).setup();
        long end = System.currentTimeMillis() + 10000;
        while (InitInfoHelper.getInitInfoQQGroup(app) == null || !QQGameConfig.isMinQQGameOpen()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("688123456", InitInfoHelper.getInitInfoQQGroup(app).getNumber());
        assertEquals("400-800-1234", InitInfoHelper.getInitInfoServices(app).getPhone());
        assertEquals("gamebox-service", InitInfoHelper.getInitinfoWx(app).getWx());
        assertEquals(Arrays.asList("qq", "wx"), InitInfoHelper.getInitShareRule(app));
        assertEquals(3, InitInfoHelper.getInitInfoVip(app).getWelfare().size());

        // An empty answer leaves the cached data in place.
        InitInfoHelper.cache(app, null);
        assertEquals("5", InitInfoHelper.getInitInfoBindPhoneMoney(app));
    }
}
