// Stand-in for the ad SDK's event tracking: each event is a GET of the unit's tracking URL for it
// (adTracking: 1 click, 3 skip, 4 reward check, 5 start, 6 complete), sent in order on one thread.
package com.valvavia.ad.sdk.util;

import android.util.Log;

import com.valvavia.ad.sdk.activity.VideoFullScreenActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdTracker {

    private static final String TAG = "AdTracker";
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void trackStart(String id, String requestId, String url) {
        send(url);
    }

    public static void trackComplete(String id, String requestId, String url) {
        send(url);
    }

    public static void trackClick(String id, String requestId, String url) {
        send(url);
    }

    public static void trackSkip(String id, String requestId, String url) {
        send(url);
    }

    /** Asks the service whether the unit earned its reward; the answer goes to handleRewardResult. */
    public static void verifyReward(final VideoFullScreenActivity activity, String id, String requestId, final String url) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = new String(get(url), StandardCharsets.UTF_8);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.handleRewardResult(answer);
                        }
                    });
                } catch (IOException e) {
                    Log.w(TAG, "reward check failed: " + url, e);
                }
            }
        });
    }

    private static void send(final String url) {
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (IOException e) {
                    Log.w(TAG, "tracking failed: " + url, e);
                }
            }
        });
    }

    /** The body of a GET; an HTTP error status is an IOException. */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try {
            if (c.getResponseCode() >= 400) {
                throw new IOException("HTTP " + c.getResponseCode() + " " + url);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }
}
