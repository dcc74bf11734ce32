// Stand-in for VirtualAPK's LoadedPlugin: one plug-in APK that PluginManager has loaded.
package com.didi.virtualapk.internal;

import java.io.File;

public class LoadedPlugin {
    private final String packageName;
    private final File apk;
    private final int assetCookie;

    public LoadedPlugin(String packageName, File apk, int assetCookie) {
        this.packageName = packageName;
        this.apk = apk;
        this.assetCookie = assetCookie;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The APK's path. */
    public String getLocation() {
        return apk.getAbsolutePath();
    }

    /** The cookie addAssetPath gave for the APK in the application's AssetManager. */
    public int getAssetCookie() {
        return assetCookie;
    }
}
