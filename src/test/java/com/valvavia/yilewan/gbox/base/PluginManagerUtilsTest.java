package com.valvavia.yilewan.gbox.base;

import android.app.Application;

import com.didi.virtualapk.PluginManager;
import com.obveno.utilslibrary.AppUtils;
import com.obveno.utilslibrary.prefs.SdkPreferences;
import com.valvavia.yilewan.gbox.plugin.util.PluginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File stored = new File(PluginConfig.PLUGIN_STORAGE_PATH);

    @Test
    public void withNoStoredCopyTheAssetIsCopiedAndLoaded() throws Exception {
        stored.delete();
        PluginManagerUtils.loadPlugin(app, PluginConfig.PLUGIN_STORAGE_PATH);
        assertArrayEquals(asset(), Files.readAllBytes(stored.toPath()));
        assertEquals(stored.getAbsolutePath(), PluginManager.getInstance(app)
                .getLoadedPlugin("com.valvavia.yilewan.gbox.plugin").getLocation());
        // The plug-in's resources (package 0x6f) resolve through the host's.
        assertEquals("activity_test_plugin", app.getResources()
                .getResourceEntryName(com.valvavia.yilewan.gbox.plugin.R.layout.activity_test_plugin));
    }

    @Test
    public void storedCopyStaysUntilTheHostVersionGrows() throws Exception {
        byte[] broken = "no apk".getBytes();
        // Written as a new file, as the code replaces files (delete, then write).
        stored.delete();
        Files.write(stored.toPath(), broken);
        PluginManagerUtils.loadPlugin(app, PluginConfig.PLUGIN_STORAGE_PATH);
        assertArrayEquals(broken, Files.readAllBytes(stored.toPath()));

        SdkPreferences prefs = SdkPreferences.getInstance(app);
        prefs.setAppVersionCode(AppUtils.getVersionCode(app) - 1);
        PluginManagerUtils.loadPlugin(app, PluginConfig.PLUGIN_STORAGE_PATH);
        assertArrayEquals(asset(), Files.readAllBytes(stored.toPath()));
        assertEquals(AppUtils.getVersionCode(app), prefs.getAppVersionCode());
    }

    private byte[] asset() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = app.getAssets().open(PluginConfig.PLUGIN_NAME_ASSETS)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
