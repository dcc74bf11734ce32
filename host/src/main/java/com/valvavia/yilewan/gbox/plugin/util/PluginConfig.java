/*
 * Names the plugin APK and where it lives: gbox_plugin.apk in assets, and in a /plugin/ subfolder
 * of both the app cache directory and the app files directory.
 */
package com.valvavia.yilewan.gbox.plugin.util;

import com.valvavia.yilewan.gbox.GBoxApplication;

public class PluginConfig {
    public static final String PLUGIN_NAME_ASSETS = "gbox_plugin.apk";
    public static final String PLUGIN_DOWNLOAD_DIR = "/plugin/";
    public static final String PLUGIN_NAME = "gbox_plugin.apk";
    /**
     * Resolved at class initialization, so GBoxApplication must already exist before a path
     * constant is first read.
     */
    public static final String PLUGIN_CACHE_ROOT_PATH = GBoxApplication.getInstance()
            .getCacheDir().getAbsolutePath();
    public static final String PLUGIN_STORAFE_ROOT_PATH = GBoxApplication.getInstance()
            .getFilesDir().getAbsolutePath();
    public static final String PLUGIN_CACHE_DIR = PLUGIN_CACHE_ROOT_PATH + PLUGIN_DOWNLOAD_DIR;
    public static final String PLUGIN_STORAGE_DIR = PLUGIN_STORAFE_ROOT_PATH + PLUGIN_DOWNLOAD_DIR;
    /**
     * Yields the cache directory path followed by /plugin/gbox_plugin.apk.
     */
    public static final String PLUGIN_CACHE_PATH = PLUGIN_CACHE_DIR + PLUGIN_NAME;
    public static final String PLUGIN_STORAGE_PATH = PLUGIN_STORAGE_DIR + PLUGIN_NAME;
}
