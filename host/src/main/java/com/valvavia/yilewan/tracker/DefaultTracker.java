/*
 * Sends tracking records to a collection endpoint over HTTP in two ways. The cached path formats
 * each record as an "mq=...&data=..." string and appends it to an encrypted cache file named per
 * call in the app cache directory. It then posts all cached records at once, removes what was sent
 * on success and writes the whole batch back on failure, so unsent records go out with the next
 * send. The direct path wraps a JSONObject in a type/para envelope and posts it once, with no
 * cache and failures only logged. Cache rewrites after a post are serialized on the DefaultTracker
 * class lock.
 */
package com.valvavia.yilewan.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.AsyncExecutor;
import com.utils.android.library.utils.FileUtils;
import com.utils.android.library.utils.STAESSecurity;
import com.yfy.http.Util;
import com.yfy.http.YFYHttp;
import com.yfy.http.common.Callback;
import com.yfy.http.http.RequestParams;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultTracker {
    private static final String TAG = "TRACKER";
    private static final String DSSP_URL_HTTPS = "https://collector.example/?opt=put&type=json";

    public static void sendTrack(Context context, String cacheName, final String tableName, String value) {
        // Each cacheName gets its own file, so records for different names are batched and retried
        // separately, and callers passing the same name share one file.
        final String cachePath = context.getCacheDir().getAbsolutePath() + File.separator + cacheName;
        final AsyncExecutor asyncExecutor = new AsyncExecutor();
        asyncExecutor.execute(new AsyncExecutor.Worker<String>() {
            @Override
            protected String doInBackground() {
                // For example tableName "t" and value "v" give the record "mq=t&data=v"; value is
                // inserted as is, without URL encoding.
                String result = String.format("mq=%s&data=%s", tableName, value);
                String cachJson = readCache(cachePath, STAESSecurity.getKey());
                // The result is the JSON array text of all cached records plus this one, which
                // becomes both the request body and, on failure, the new cache content.
                return addJsonArrayWithString(cachJson, result);
            }

            @Override
            protected void onPostExecute(final String requestHJsonStr) {
                super.onPostExecute(requestHJsonStr);
                LOG.i(TAG, "onPostExecute result = " + requestHJsonStr);
                // The records travel as a JSON array under "para", posted to a different endpoint
                // string from DSSP_URL_HTTPS.
                String jsonStr = "{\"para\":" + requestHJsonStr + "}";
                LOG.i(TAG, "onPostExecute jsonStr = " + jsonStr);
                YFYHttp.http().post(getRequestParams("https://collector.example/?opt=put", jsonStr), new Callback.SimpleCallback<String>() {

                    @Override
                    public void onSuccess(String response) {

                        LOG.i(TAG,"onSuccess:" + response);
                        asyncExecutor.execute(new AsyncExecutor.Worker<Object>() {
                            @Override
                            protected Object doInBackground() {
                                // The records this request carried are removed. Records cached by
                                // another send after this request was built are kept.
                                synchronized (DefaultTracker.class) {
                                    String key = STAESSecurity.getKey();
                                    // The cache is reread under the lock rather than reused from
                                    // the request, so the comparison sees its current contents.
                                    String rest = removeSentRecords(readCache(cachePath, key), requestHJsonStr);
                                    if (rest == null) {
                                        // null means nothing is left, so the file is removed
                                        // rather than kept with an empty array.
                                        FileUtils.deleteFile(cachePath);
                                    } else {
                                        FileUtils.writeFile(cachePath, STAESSecurity.encrypt(key, rest));
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        LOG.i(TAG,"onFailure:" + ex.getMessage());
                        asyncExecutor.execute(new AsyncExecutor.Worker<Object>() {
                            @Override
                            protected Object doInBackground() {
                                String key = STAESSecurity.getKey();
                                synchronized (DefaultTracker.class) {
                                    // The failed batch already holds the earlier cache contents
                                    // plus the new record, so writing it back leaves the full set
                                    // still to send in the file.
                                    FileUtils.writeFile(cachePath, STAESSecurity.encrypt(key, requestHJsonStr));
                                }
                                return null;
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * The cached records as JSON array text, "" when there are none.
     */
    private static String readCache(String cachePath, String key) {
        StringBuilder builder = FileUtils.readFile(cachePath, "UTF-8");
        String cachJson = (builder == null ? "" : builder.toString());
        // Text starting with "[" is read as plain JSON and anything else is decrypted first, so
        // both plain and encrypted cache files are accepted.
        if (!TextUtils.isEmpty(cachJson) && !cachJson.startsWith("[")) {
            cachJson = STAESSecurity.decrypt(key, cachJson);
        }
        return cachJson;
    }

    private static String addJsonArrayWithString(String result, String value) {
        String trackResult = "[\"" + value + "\"]";
        // With no cache the array is built by concatenation, e.g. value "mq=t&data=v" gives
        // ["mq=t&data=v"]; otherwise the value is appended to the parsed array, so cached ["a"]
        // and value "b" give ["a","b"].
        if (result == null || "".equals(result)) {
            return trackResult;
        }
        try {
            JSONArray allJsonArray = new JSONArray(result);
            allJsonArray.put(value);
            trackResult = allJsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return trackResult;
    }

    /**
     * Returns the cached records that are not in sent, or null if none remain.
     */
    private static String removeSentRecords(String cached, String sent) {
        // An identical string means the request carried the whole cache, so nothing remains.
        if (TextUtils.isEmpty(cached) || cached.equals(sent)) {
            return null;
        }
        try {
            JSONArray cachedArray = new JSONArray(cached);
            JSONArray sentArray = new JSONArray(sent);
            JSONArray rest = new JSONArray();
            for (int i = 0; i < cachedArray.length(); i++) {
                String record = cachedArray.optString(i);
                boolean wasSent = false;
                // Records are matched by string equality against every sent record; e.g. cached
                // ["a","b","c","a"] and sent ["a","b"] leave ["c"], since every copy of a sent
                // record is dropped.
                for (int j = 0; j < sentArray.length() && !wasSent; j++) {
                    wasSent = record.equals(sentArray.optString(j));
                }
                if (!wasSent) {
                    rest.put(cachedArray.get(i));
                }
            }
            return rest.length() == 0 ? null : rest.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the cache is returned unchanged, so the caller writes it back as
            // is and no record is lost.
            return cached;
        }
    }

    public static void sendTrack(String tableName, JSONObject value) {
        /**
         *  {
         *      "type": "object",
         *      "para": [
         *          {
         *              "mq": "abcd",
         *              "data": [
         *                  {
         *                      "id": "1234567890"
         *                  },
         *                  {
         *                      "id": "22222"
         *                  }
         *              ]
         *          }
         *      ]
         *  }
         */
        try {
            JSONObject superObj = new JSONObject();

            JSONArray paraJson = new JSONArray();

            JSONObject eventJson = new JSONObject();
            JSONArray superArray = new JSONArray();
            superArray.put(value);
            eventJson.put("mq", tableName);
            eventJson.put("data", superArray);

            paraJson.put(eventJson);

            superObj.put("type", "object");
            superObj.put("para", paraJson);
            String url = DSSP_URL_HTTPS;
            if (TextUtils.isEmpty(url)) {
                LOG.e(TAG, "url is null");
                return;
            }
            LOG.i(TAG, String.format("发送dssp;url:%s;tableName:%s;value:%s", url, tableName, superObj));
            YFYHttp.http().post(getRequestParams(DSSP_URL_HTTPS, superObj.toString()), new Callback.SimpleCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LOG.i(TAG, String.format("发送dssp;result:%s;", result));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Nothing is cached on this path, so a failed post is only logged and the
                    // record is dropped.
                    ex.printStackTrace();
                    LOG.i(TAG,"onFailure:" + ex.getMessage());
                }
            });

        } catch (Exception e) {
            // Any exception while building or posting is printed here instead of reaching the
            // caller.
            e.printStackTrace();
        }
    }

    private static RequestParams getRequestParams(String url,String bodyContent){
        RequestParams params = new RequestParams(url);
        params.setBodyContent(bodyContent);
        // Both send paths share this setup: the body, the library's SSL setting and a JSON content
        // type.
        Util.setSSL(params);
        params.setAsJsonContent(true);
        return params;
    }

}
