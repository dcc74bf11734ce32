// Device stand-in: the device's download service behind DownloadManager. An enqueued request is fetched over
// HTTP into its destination on a thread of its own; query answers its status, and ACTION_DOWNLOAD_COMPLETE
// with its id is broadcast when it ends, as the system does.
package device;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        final long id = super.enqueue(request);
        final ShadowRequest r = Shadow.extract(request);
        r.setStatus(DownloadManager.STATUS_RUNNING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = DownloadManager.STATUS_FAILED;
                try {
                    byte[] body = fetch(r.getUri().toString());
                    if (r.getDestination() != null) {
                        File f = new File(r.getDestination().getPath());
                        f.getParentFile().mkdirs();
                        Files.write(f.toPath(), body);
                    }
                    r.setTotalSize(body.length);
                    r.setBytesSoFar(body.length);
                    status = DownloadManager.STATUS_SUCCESSFUL;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                r.setStatus(status);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
                    }
                });
            }
        }, "download-" + id).start();
        return id;
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() >= 400) throw new IOException("HTTP " + c.getResponseCode() + " " + url);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }
}
