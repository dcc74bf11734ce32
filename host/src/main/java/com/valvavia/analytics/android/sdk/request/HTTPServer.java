package com.valvavia.analytics.android.sdk.request;

import com.google.gson.Gson;
import com.valvavia.analytics.android.sdk.SALog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests on the calling thread and answers through the request's handler. The SDK calls
 * it only from its track worker thread.
 */
public class HTTPServer {

    private static final String TAG = "HTTPServer";
    private static final int TIMEOUT = 15000;

    private static HTTPServer instance;

    private HTTPServer() {
    }

    public static synchronized HTTPServer getInstance() {
        if (instance == null) {
            instance = new HTTPServer();
        }
        return instance;
    }

    /**
     * POSTs the body as UTF-8 JSON. Success is HTTP 2xx with a body whose code is 0; anything else,
     * including no answer, goes to onFailure.
     */
    public void doRequest(PostRequest request) {
        HttpResponseHandler<ValvaviaResponse> handler = request.getResponseHandler();
        HttpURLConnection connection = null;
        int status = -1;
        String answer;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.getBody().getBytes("UTF-8"));
            out.close();

            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            answer = read(in);
        } catch (Exception e) {
            SALog.i(TAG, "<doRequest> exception:" + e.toString());
            if (handler != null) {
                handler.onFailure(status, e.toString());
            }
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        SALog.i(TAG, "<doRequest> status:" + status + " answer:" + answer);
        if (handler == null) {
            return;
        }
        ValvaviaResponse response = null;
        if (status >= 200 && status < 300) {
            try {
                response = new Gson().fromJson(answer, ValvaviaResponse.class);
            } catch (Exception e) {
                SALog.i(TAG, "<doRequest> bad answer:" + e.toString());
            }
        }
        if (response != null && response.isSuccess()) {
            handler.onSuccess(response);
        } else {
            handler.onFailure(status, answer);
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int len;
        while ((len = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, len);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
