/*
 * Sends a JSON body by blocking HTTPS POST and returns the response as a string. It is called from
 * worker `doInBackground` methods on pool threads. A 200 response yields the body's lines joined
 * together, any other status yields `"code_not_200:"` followed by the code, and any exception
 * yields null.
 */
package com.valvavia.yybminsdk.http;

import android.text.TextUtils;

import com.valvavia.yybminsdk.utils.YYBMinSDKLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 类描述：请求服务器返回的json数据
 */
public class MinSDKHttpUtils {

    /**
     * 15,000 ms, applied separately to connecting and to each read.
     */
    private static final int TIME_OUT = 15 * 1000;   //超时时间

    /**
     * post请求
     *
     * @param path   请求路径
     * @param json   参数
     * @return result
     */
    public static String httpPostWithJson(String path, String json) {
        HttpsURLConnection conn = null;

        String result = null;
        URL url = null;
        InputStreamReader in = null;
        try {
            url = new URL(path);
            conn = (HttpsURLConnection) url.openConnection();// 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
            conn.setConnectTimeout(TIME_OUT);// 设置连接超时时间
            conn.setReadTimeout(TIME_OUT);// 设置读取超时时间
            conn.setDoInput(true); // 设置是否从httpUrlConnection读入，默认情况下是true;
            conn.setDoOutput(true); // 设置是否向httpUrlConnection输出
            conn.setRequestMethod("POST"); // 设定请求的方法为"POST"，默认是GET
            conn.setRequestProperty("Content-Type", "application/json"); // 请求内容为json
            conn.setRequestProperty("Charset", "utf-8"); // 字符集

            // 获取URLConnection对象对应的输出流
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // With a null or empty json, nothing is written, but the POST is still sent with an
            // empty body.
            if (!TextUtils.isEmpty(json))  // 发送请求参数
                out.write(json.getBytes("UTF-8"));
            out.flush();// flush输出流的缓冲
            out.close();

            // Only exactly 200 counts as success. For example, a 204 response returns
            // `"code_not_200:204"`.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(conn.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                String inputLine;
                StringBuffer resultBuffer = new StringBuffer();
                // `readLine` drops line breaks, so a multi-line body is joined without separators.
                // This does not affect JSON parsing.
                while ((inputLine = buffer.readLine()) != null) {
                    resultBuffer.append(inputLine);
                }

                result = resultBuffer.toString();
            } else {
                result = "code_not_200:" + conn.getResponseCode();
            }

            YYBMinSDKLogger.info("MinSDKHttpUtils httpPostWithJson 请求接口地址urlStr : " + path);
            YYBMinSDKLogger.info("MinSDKHttpUtils httpPostWithJson 请求接口json : " + json);
            YYBMinSDKLogger.info("MinSDKHttpUtils httpPostWithJson 接口请求结果result : " + result);

        } catch (Exception e) {
            e.printStackTrace();
            YYBMinSDKLogger.info("MinSDKHttpUtils httpPostWithJson 接口请求异常 Exception : " + e.getMessage());
        } finally {
            // Runs on success and on failure, so the connection is always released and the reader
            // closed if it was opened.
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
