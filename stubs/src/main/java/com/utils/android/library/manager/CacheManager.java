// Stand-in for the in-house utils library's CacheManager: an ACache-style file cache.
package com.utils.android.library.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps strings as files in a directory under the app cache dir: get(Context) uses "ACache",
 * get(Context, name) uses "name". Each key is one file named after the key's hash code.
 * getAsString answers null for a key never written.
 */
public class CacheManager {
    private static final String DEFAULT_NAME = "ACache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Map<String, CacheManager> instances = new HashMap<>();

    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static CacheManager get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    public static CacheManager get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        synchronized (instances) {
            CacheManager manager = instances.get(dir.getAbsolutePath());
            if (manager == null) {
                manager = new CacheManager(dir);
                instances.put(dir.getAbsolutePath(), manager);
            }
            return manager;
        }
    }

    private File fileOf(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
