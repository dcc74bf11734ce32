// Stand-in for VirtualAPK's PluginManager: loads a plug-in APK's resources into the host and records it.
package com.didi.virtualapk;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.util.Log;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * loadPlugin(apk):
 * <ol>
 * <li>reads the plug-in's package name with PackageManager.getPackageArchiveInfo, or, when that
 * gives nothing, from the package attribute of the APK's binary AndroidManifest.xml;</li>
 * <li>adds the APK to the application's AssetManager (AssetManager.addAssetPath by reflection), as
 * VirtualAPK does when it combines host and plug-in resources, so the plug-in's resources
 * (package id 0x6f) resolve through the host's Resources;</li>
 * <li>records it; getLoadedPlugin(packageName) then answers it (a second load replaces it).</li>
 * </ol>
 * Plug-in classes are on the host's class path already, so nothing else is loaded.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static volatile PluginManager sInstance;

    private final Context mContext;
    private final Map<String, LoadedPlugin> mPlugins = new HashMap<>();

    private PluginManager(Context context) {
        mContext = context;
    }

    /**
     * One instance per application: a new application (as each Robolectric test makes) gets a
     * manager of its own, with no plug-in loaded yet.
     */
    public static PluginManager getInstance(Context base) {
        Context app = applicationBase(base);
        synchronized (PluginManager.class) {
            if (sInstance == null || sInstance.mContext != app) {
                sInstance = new PluginManager(app);
            }
        }
        return sInstance;
    }

    /**
     * The application's base context, the same whether asked with the application, an activity,
     * a service or (in attachBaseContext, before the application is set) the base itself.
     */
    private static Context applicationBase(Context context) {
        Context c = context.getApplicationContext();
        if (c == null) {
            c = context;
        }
        while (c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != null) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    public void init() {
        Log.i(TAG, "init in " + mContext.getPackageName());
    }

    public void loadPlugin(File apk) throws Exception {
        if (apk == null) {
            throw new IllegalArgumentException("error : apk is null.");
        }
        if (!apk.exists()) {
            throw new FileNotFoundException(apk.getAbsolutePath());
        }
        String packageName = readPackageName(apk);
        if (packageName == null) {
            throw new RuntimeException("Can't read the package name of " + apk);
        }
        AssetManager assets = mContext.getAssets();
        Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
        addAssetPath.setAccessible(true);
        int cookie = (Integer) addAssetPath.invoke(assets, apk.getAbsolutePath());
        if (cookie == 0) {
            throw new RuntimeException("addAssetPath failed for " + apk);
        }
        synchronized (mPlugins) {
            mPlugins.put(packageName, new LoadedPlugin(packageName, apk, cookie));
        }
        Log.i(TAG, "loaded " + packageName + " from " + apk + " (cookie " + cookie + ")");
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        synchronized (mPlugins) {
            return mPlugins.get(packageName);
        }
    }

    private String readPackageName(File apk) throws IOException {
        PackageInfo info = null;
        try {
            info = mContext.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        } catch (RuntimeException e) {
            Log.w(TAG, "getPackageArchiveInfo failed: " + e);
        }
        if (info != null && info.packageName != null) {
            return info.packageName;
        }
        return readManifestPackage(apk);
    }

    /**
     * The package attribute of the first element (manifest) of the APK's binary XML manifest:
     * the string pool chunk (0x0001) gives the names, the first start-element chunk (0x0102)
     * the attributes (20 bytes each: namespace, name, raw value, typed value).
     */
    private static String readManifestPackage(File apk) throws IOException {
        byte[] xml;
        ZipFile zip = new ZipFile(apk);
        try {
            ZipEntry entry = zip.getEntry("AndroidManifest.xml");
            if (entry == null) {
                return null;
            }
            xml = readAll(zip.getInputStream(entry));
        } finally {
            zip.close();
        }
        ByteBuffer buf = ByteBuffer.wrap(xml).order(ByteOrder.LITTLE_ENDIAN);
        String[] strings = null;
        int pos = buf.getShort(2) & 0xffff; // past the XML file header
        while (pos + 8 <= xml.length) {
            int type = buf.getShort(pos) & 0xffff;
            int headerSize = buf.getShort(pos + 2) & 0xffff;
            int size = buf.getInt(pos + 4);
            if (size <= 0) {
                break;
            }
            if (type == 0x0001) {
                strings = readStringPool(buf, pos);
            } else if (type == 0x0102 && strings != null) {
                int ext = pos + headerSize;
                int attrStart = buf.getShort(ext + 8) & 0xffff;
                int attrSize = buf.getShort(ext + 10) & 0xffff;
                int attrCount = buf.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++) {
                    int attr = ext + attrStart + i * attrSize;
                    int name = buf.getInt(attr + 4);
                    int rawValue = buf.getInt(attr + 8);
                    if (name >= 0 && name < strings.length && "package".equals(strings[name])
                            && rawValue >= 0 && rawValue < strings.length) {
                        return strings[rawValue];
                    }
                }
                return null;
            }
            pos += size;
        }
        return null;
    }

    private static String[] readStringPool(ByteBuffer buf, int chunk) {
        int headerSize = buf.getShort(chunk + 2) & 0xffff;
        int count = buf.getInt(chunk + 8);
        boolean utf8 = (buf.getInt(chunk + 16) & (1 << 8)) != 0;
        int stringsStart = chunk + buf.getInt(chunk + 20);
        String[] strings = new String[count];
        for (int i = 0; i < count; i++) {
            int at = stringsStart + buf.getInt(chunk + headerSize + i * 4);
            if (utf8) {
                at += (buf.get(at) & 0x80) != 0 ? 2 : 1; // length in characters
                int len = buf.get(at) & 0xff;
                if ((len & 0x80) != 0) {
                    len = ((len & 0x7f) << 8) | (buf.get(at + 1) & 0xff);
                    at += 2;
                } else {
                    at += 1;
                }
                byte[] bytes = new byte[len];
                for (int b = 0; b < len; b++) {
                    bytes[b] = buf.get(at + b);
                }
                strings[i] = new String(bytes, StandardCharsets.UTF_8);
            } else {
                int len = buf.getShort(at) & 0xffff;
                if ((len & 0x8000) != 0) {
                    len = ((len & 0x7fff) << 16) | (buf.getShort(at + 2) & 0xffff);
                    at += 4;
                } else {
                    at += 2;
                }
                char[] chars = new char[len];
                for (int c = 0; c < len; c++) {
                    chars[c] = buf.getChar(at + c * 2);
                }
                strings[i] = new String(chars);
            }
        }
        return strings;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
