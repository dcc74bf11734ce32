/*
 * Stores, reads and deletes key/value entries through CacheManager for JSON requests, and answers
 * each request with a JSON status string. put writes each pair of an object and turns an object's
 * "destroy" seconds into an absolute expiry time in milliseconds. get looks keys up through
 * getObject, which drops expired objects when they are read, and remove deletes a list of keys.
 * Code 200 means success; failures give code 0 from put and code 4 from get and remove, each with
 * an errorMsg.
 */
package com.valvavia.haizhua.jswebbridge.library.commen;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeCache {

    /**
     * Field name added to a cached object to hold its expiry as epoch milliseconds; getObject
     * compares it with the current time.
     */
    public static final String KEY_ANDROID_DESTROY = "android_destroy";

    /**
     * 写入缓存
     *
     * @param context
     * @param data    格式{"key":"value"}
     * @return
     */
    public static String put(Context context, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObjectCach = new JSONObject(data);
            Iterator iterator = jsonObjectCach.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // getString yields a nested object's or array's JSON text, so objects begin with
                // "{" and arrays with "[", and getObject can tell them apart later.
                String value = jsonObjectCach.getString(key);
                //处理空字符串
                if (TextUtils.isEmpty(value)) {
                    // Empty values are skipped, and any earlier entry under that key is left
                    // untouched.
                    continue;
                }
                //处理destroy,仅对象中
                if (value.startsWith("{")) {
                    //配置对象
                    JSONObject child = jsonObjectCach.getJSONObject(key);
                    if (!child.isNull("destroy")) {
                        long delay = child.getLong("destroy");
                        //小于等于0则不缓存
                        if (delay <= 0) {
                            // A zero or negative destroy skips the key, and an entry already
                            // cached under it stays.
                            continue;
                        }
                        // For example, destroy 60 written at 1,000,000 ms stores 1,060,000.
                        child.put(KEY_ANDROID_DESTROY, System.currentTimeMillis() + delay * 1000);
                    }
                    value = child.toString();
                }


                // Each pair goes to the cache on its own, so pairs stored before a later failure
                // stay written.
                CacheManager.get(context).put(key, value);
            }
            jsonObject.put("code", 200);
        } catch (JSONException e) {
            try {
                jsonObject.put("code", 0);
                jsonObject.put("errorMsg", "类型错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e) {
            try {
                jsonObject.put("code", 0);
                jsonObject.put("errorMsg", "文件错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * @param context
     * @param data    ["key1","key2"]
     * @return 格式{"code":200,"data":{"key1":"value1","key2":"value2"}}
     */
    public static String get(Context context, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArrayKey = new JSONArray(data);
            JSONObject jsonObjectValue = new JSONObject();
            for (int i = 0; i < jsonArrayKey.length(); i++) {
                // getObject returns null for missing or expired keys, and org.json's put with null
                // drops the name, so such keys are absent from data.
                jsonObjectValue.put(jsonArrayKey.getString(i), getObject(context, jsonArrayKey.getString(i)));
            }
            jsonObject.put("data", jsonObjectValue);
            jsonObject.put("code", 200);
        } catch (Exception e) {
            try {
                jsonObject.put("code", 4);
                jsonObject.put("errorMsg", "类型错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Arrays come back as JSONArray, objects as JSONObject still holding android_destroy, and any
     * other text as the stored string; an expired object is removed from the cache and null is
     * returned.
     */
    private static Object getObject(Context context, String key) throws JSONException {
        String value = CacheManager.get(context).getAsString(key);
        if (value == null) {
            return null;
        }
        //存在array
        if (value.startsWith("[")) {
            return new JSONArray(value);
        } else if (value.startsWith("{")) {
            //存在destroy
            JSONObject jsonObject = new JSONObject(value);
            if (!jsonObject.isNull(KEY_ANDROID_DESTROY)) {
                //获得destroytime
                long destroyTime = jsonObject.getLong(KEY_ANDROID_DESTROY);
                //已过期则删除
                if (destroyTime < System.currentTimeMillis()) {
                    CacheManager.get(context).remove(key);
                    return null;
                }
            }
            return new JSONObject(value);
        } else {
            return value;
        }
    }


    public static String remove(Context context, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArrayKey = new JSONArray(data);
            for (int i = 0; i < jsonArrayKey.length(); i++) {
                // Keys before a bad element are already removed when the error is reported.
                CacheManager.get(context).remove(jsonArrayKey.getString(i));
            }
            jsonObject.put("code", 200);
        } catch (Exception e) {
            try {
                jsonObject.put("code", 4);
                jsonObject.put("errorMsg", "类型错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
}
