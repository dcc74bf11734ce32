// Stand-in for the yfy HTTP library's HttpManager: requests over HttpURLConnection, answers on the main thread.
package com.yfy.http;

import android.os.Handler;
import android.os.Looper;

import com.yfy.http.common.Callback;
import com.yfy.http.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * post sends the params' body on a background thread. A 2xx answer's body (UTF-8) goes to
 * onSuccess; any other status gives onError(HttpException, false), as does a failed connection
 * (with its IOException). If onSuccess throws, onError(that throwable, true) follows, as in
 * xUtils3. Callbacks run on the main looper.
 */
public class HttpManager {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    public void post(final RequestParams params, final Callback.SimpleCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request("POST", params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onSuccess(body);
                            } catch (Throwable t) {
                                callback.onError(t, true);
                            }
                        }
                    });
                } catch (final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(t, false);
                        }
                    });
                }
            }
        });
    }

    private String request(String method, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
        try {
            if (connection instanceof HttpsURLConnection && params.getSslSocketFactory() != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(params.getSslSocketFactory());
            }
            connection.setRequestMethod(method);
            connection.setConnectTimeout(params.getConnectTimeout());
            connection.setReadTimeout(params.getConnectTimeout());
            connection.setUseCaches(false);
            String body = params.getBodyContent();
            if (body != null) {
                byte[] bytes = body.getBytes(UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", params.isAsJsonContent()
                        ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                InputStream error = connection.getErrorStream();
                String detail = error == null ? "" : read(error);
                throw new HttpException(code, connection.getResponseMessage(), detail);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    /** A non-2xx answer: its status code, message and error body. */
    public static class HttpException extends IOException {
        private final int code;
        private final String result;

        HttpException(int code, String message, String result) {
            super("HTTP " + code + " " + message);
            this.code = code;
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public String getResult() {
            return result;
        }
    }
}
