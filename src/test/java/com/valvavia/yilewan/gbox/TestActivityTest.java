package com.valvavia.yilewan.gbox;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void loadPluginOpensThePluginScreen() throws Exception {
        TestActivity host = startWithStorage();
        host.findViewById(R.id.load_plugin).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("com.valvavia.yilewan.gbox.plugin.TestActivity", intent.getComponent().getClassName());
        assertEquals(com.valvavia.yilewan.gbox.plugin.R.style.AppThemeNoTitle,
                host.getPackageManager().getActivityInfo(intent.getComponent(), 0).theme);

        com.obveno.gboxbridge.Config.setNetType(-2);
        Activity plugin = Robolectric.buildActivity(com.valvavia.yilewan.gbox.plugin.TestActivity.class, intent)
                .setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) plugin.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("这是插件中的Activity", ((TextView) layout.getChildAt(0)).getText().toString());
        // The plug-in's BaseActivity checked the network: the device is on mobile data.
        assertEquals(0, com.obveno.gboxbridge.Config.getNetType());
    }

    @Test
    @Config(application = Application.class)
    public void withoutThePluginTheButtonToasts() {
        TestActivity host = startWithStorage();
        host.findViewById(R.id.load_plugin).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("plugin [com.didi.virtualapk.demo] not loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storageIsAskedAgainUntilGranted() {
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        PermissionsRequest first = shadowOf(host).getLastRequestedPermission();
        assertEquals(20171222, first.requestCode);
        host.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        PermissionsRequest again = shadowOf(host).getLastRequestedPermission();
        assertNotSame(first, again);
        host.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSame(again, shadowOf(host).getLastRequestedPermission());
    }

    private TestActivity startWithStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }
}
