// Stand-in for the QQ open SDK's Tencent: plain sign-in and share to QQ that open nothing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sign-in without QQ's screens:
 * <ul>
 * <li>isQQInstalled: whether the package com.tencent.mobileqq is installed (PackageManager).</li>
 * <li>login: without QQ installed, onError(UiError(-1, "QQ is not installed")); with it, onComplete
 * with a login object {ret:0, openid, access_token, pay_token, expires_in:7776000}, where openid
 * is the upper-case MD5 of "appId:" + a random user id made once per install (kept in the
 * SharedPreferences file "tencent_stand_in"), so the same QQ user signs in each time, and both
 * tokens are 32 random hex digits. The answer is posted to the main looper, as the real
 * one comes back later through onActivityResult. After a login the session is valid for
 * expires_in seconds.</li>
 * <li>shareToQQ: without QQ installed, onError; a link share (type 1) needs a title and a target
 * URL, an image share (type 5) an existing local image file, else onError(-6, what is missing);
 * otherwise onComplete({ret:0}). Posted to the main looper and logged; nothing is sent.</li>
 * <li>onActivityResultData: hands a result the real SDK would return (request codes 11101 and
 * 10102; extra "key_response" holding the JSON) to the listener; a cancelled result gives onCancel.</li>
 * </ul>
 */
public class Tencent {
    private static final String TAG = "Tencent";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_APPBAR = 10102;
    private static final long EXPIRES_IN = 7776000L;
    private static final Map<String, Tencent> instances = new HashMap<>();

    private final String appId;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId, context);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        Log.i(TAG, "login appId=" + appId + " scope=" + scope);
        if (!isQQInstalled(activity)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-1, "QQ is not installed", "package " + QQ_PACKAGE + " not found"));
                }
            });
            return -1;
        }
        final JSONObject response = new JSONObject();
        try {
            String openid = hex(MessageDigest.getInstance("MD5")
                    .digest((appId + ":" + localUser()).getBytes("UTF-8")));
            String token = randomHex();
            response.put("ret", 0);
            response.put("openid", openid);
            response.put("access_token", token);
            response.put("pay_token", randomHex());
            response.put("expires_in", EXPIRES_IN);
            openId = openid;
            accessToken = token;
            expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
        } catch (Exception e) {
            final String detail = e.toString();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-6, "login failed", detail));
                }
            });
            return -1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        Log.i(TAG, "shareToQQ appId=" + appId + " " + params);
        final UiError error;
        if (!isQQInstalled(activity)) {
            error = new UiError(-1, "QQ is not installed", "QQ is not installed");
        } else {
            int type = params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            String image = params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL);
            if (type == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
                error = image != null && new File(image).isFile() ? null
                        : new UiError(-6, "share failed", "no local image file: " + image);
            } else if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                    || TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
                error = new UiError(-6, "share failed", "title and targetUrl are required");
            } else {
                error = null;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("ret", 0);
                    } catch (JSONException ignored) {
                    }
                    listener.onComplete(response);
                }
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != REQUEST_LOGIN && requestCode != REQUEST_APPBAR)) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String json = data == null ? null : data.getStringExtra("key_response");
        if (json == null) {
            listener.onError(new UiError(-6, "no response", null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(json));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "response is not JSON", json));
        }
        return true;
    }

    /** Hands a share result the real SDK would return (extra "key_response") to the listener. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        if (listener == null || data == null || data.getStringExtra("key_response") == null) {
            return false;
        }
        return onActivityResultData(REQUEST_APPBAR, Activity.RESULT_OK, data, listener);
    }

    private String localUser() {
        SharedPreferences prefs = context.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String user = prefs.getString("user", null);
        if (user == null) {
            user = randomHex();
            prefs.edit().putString("user", user).apply();
        }
        return user;
    }

    private static String randomHex() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return text.toString();
    }
}
