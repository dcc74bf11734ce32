package com.valvavia.yilewan.gbox.base;

import android.os.Looper;

import com.obveno.gboxbridge.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade check signs its query (STApiUtil.buildMd5Sign with the host app key); the stand-in
 * server checks that sign and logs "code=400 sign error" for one that does not hold.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateSignTest {

    @Test
    public void serverAcceptsTheUpgradeCheckSign() throws Exception {
        CheckUpdateActivity activity = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
        activity.checkUpdate();
        String needle = "/api/package/upgrade?";
        String device = "device_no=" + Config.getDeviceCode();
        String line = null;
        long end = System.currentTimeMillis() + 10000;
        while (line == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            line = Files.readAllLines(Paths.get("target/server/server.log")).stream()
                    .filter(l -> l.contains(needle) && l.contains(device)).findFirst().orElse(null);
        }
        assertTrue(line, line.contains("sign=") && line.endsWith("-> 200"));
    }
}
