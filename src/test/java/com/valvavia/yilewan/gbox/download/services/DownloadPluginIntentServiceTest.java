package com.valvavia.yilewan.gbox.download.services;

import android.content.Intent;

import com.didi.virtualapk.PluginManager;
import com.didi.virtualapk.internal.LoadedPlugin;
import com.valvavia.yilewan.gbox.download.util.SPDownloadUtil;
import com.valvavia.yilewan.gbox.plugin.util.PluginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class DownloadPluginIntentServiceTest {
    private static final String URL = "https://api.gamebox.example/download/gbox_plugin.apk";

    @Test
    public void resumesFromTheSavedOffsetThenMovesAndLoadsThePlugin() throws Exception {
        // What the stand-in server serves for the URL.
        byte[] served = Files.readAllBytes(Paths.get("target/assets/gbox_plugin.apk"));
        // An interrupted download: the cache file has its full length, the first 100 bytes written.
        File cache = new File(PluginConfig.PLUGIN_CACHE_PATH);
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), Arrays.copyOf(Arrays.copyOf(served, 100), served.length));
        SPDownloadUtil.getInstance().save(URL, 100);
        PluginManager plugins = PluginManager.getInstance(RuntimeEnvironment.getApplication());
        LoadedPlugin before = plugins.getLoadedPlugin("com.valvavia.yilewan.gbox.plugin");

        Intent intent = new Intent().putExtra("download_url", URL);
        Robolectric.buildIntentService(DownloadPluginIntentService.class, intent).create().get()
                .onHandleIntent(intent);

        File stored = new File(PluginConfig.PLUGIN_STORAGE_PATH);
        assertArrayEquals(served, Files.readAllBytes(stored.toPath()));
        LoadedPlugin after = plugins.getLoadedPlugin("com.valvavia.yilewan.gbox.plugin");
        assertNotSame(before, after);
        assertEquals(stored.getAbsolutePath(), after.getLocation());
    }

    @Test
    public void aFreshDownloadOverASmallerLeftoverFetchesTheWholePlugin() throws Exception {
        byte[] served = Files.readAllBytes(Paths.get("target/assets/gbox_plugin.apk"));
        // No stored plug-in, so the download starts at 0; the cache still holds 100 bytes of an older file.
        new File(PluginConfig.PLUGIN_STORAGE_PATH).delete();
        File cache = new File(PluginConfig.PLUGIN_CACHE_PATH);
        cache.getParentFile().mkdirs();
        Files.write(cache.toPath(), Arrays.copyOf(served, 100));

        Intent intent = new Intent().putExtra("download_url", URL);
        Robolectric.buildIntentService(DownloadPluginIntentService.class, intent).create().get()
                .onHandleIntent(intent);

        assertArrayEquals(served, Files.readAllBytes(Paths.get(PluginConfig.PLUGIN_STORAGE_PATH)));
    }
}
