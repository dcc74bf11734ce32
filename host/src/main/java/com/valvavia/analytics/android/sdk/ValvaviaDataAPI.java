package com.valvavia.analytics.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valvavia.analytics.android.sdk.mode.AppBaseBeanV2;
import com.valvavia.analytics.android.sdk.mode.AppCommonBean;
import com.valvavia.analytics.android.sdk.net.RequestClient;
import com.valvavia.analytics.android.sdk.request.HttpResponseHandler;
import com.valvavia.analytics.android.sdk.request.ValvaviaResponse;
import com.valvavia.analytics.android.sdk.util.DeviceUtil;
import com.valvavia.analytics.android.sdk.util.HarmonyUtils;
import com.valvavia.analytics.android.sdk.util.JSONUtils;
import com.valvavia.analytics.android.sdk.util.MSharedPreferenceHelper;
import com.valvavia.analytics.android.sdk.util.SdkUUIDUtils;
import com.valvavia.analytics.android.sdk.util.SendFailCacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 数据采集 SDK 入口.
 *
 * <p>Events: {@link #track(String)} records the app start ("appstart"); {@link #pageviewReportH5},
 * {@link #clickReportH5} and {@link #customizeReportH5} record what an H5 page reports
 * ("pageview", "appclick", "customize"); {@link #trackEvent} records a native event ("customize").
 * Each call stores one event; once {@link #getFlushBulkSize()} events are stored, or FLUSH_INTERVAL
 * ms after the first of them was stored, they are sent, one request per event, by a single
 * background thread. Requests that fail are kept by
 * {@link SendFailCacheUtils} (at most getFlushBulkSize() of them) and sent again on the next
 * flush and on the next start of the SDK.
 *
 * <p>Request: {@code POST https://dssps.analytics.example/?opt=put&type=json} (RequestClient.getIp()),
 * {@code Content-Type: application/json; charset=utf-8}, body
 * <pre>
 * {"para":[{"mq":"sdk_app_001","data":[{
 *     "event_type":"pageview",          appstart | pageview | appclick | customize
 *     "event_name":"pageview",          the page's "event" value, the native event's type, or the event type
 *     "event_time":1700000000000,       ms
 *     "event_properties":"%7B%22...",   URL-encoded JSON object text (see below)
 *     "sessionid":"1700000000000", "uid":"",
 *     "sdk_version":"2.0.0", "product_id":"&lt;VALVAVIA_KEY&gt;", "app_version":"1.0", "app_package":"...",
 *     "os_type":"android", "os":"Android", "os_version":"13", "os_root":0, "is_simulator":0,
 *     "screen_width":"1080", "screen_height":"1920", "brand":"...", "model":"...", "user_agent":"...",
 *     "network_type":"WIFI", "carrier":"", "country":"", "province":"", "city":"",
 *     "longitude":"", "latitude":"", "ip":"", "browser":"", "browser_version":"", "cookie":"",
 *     "android_id":"...", "is_first_day":1, "channel_id":"&lt;VALVAVIA_CHANNEL&gt;",
 *     "pid":"&lt;setPID or VALVAVIA_ANALYTICS_AD_PID&gt;", "qtd":"&lt;VALVAVIA_ANALYTICS_AD_QTD&gt;",
 *     "uuid":"&lt;40 hex&gt;", "dev_uuid":"&lt;40 hex&gt;", "dev_id":"&lt;setDev_ID&gt;", "oaid":"", "imei":"", "idfa":""
 * }]}]}
 * </pre>
 * "mq" is the meta-data VALVAVIA_ANALYTICS_V2_COMMON_TABLE_NAME, default "sdk_app_001". carrier,
 * country, province and city are URL-encoded too. When the meta-data VALVAVIA_ANALYTICS_V2_ENCRYPT
 * is true, "data" is instead a string: the JSON text of the data list, zero-padded to 16 bytes,
 * AES/ECB encrypted with the Base64-decoded VALVAVIA_KEY (zero-padded to 16 bytes), then Base64.
 *
 * <p>event_properties is a JSON object: the properties set by {@link #setGlobal(String)}, then the
 * keys of the page's JSON (H5 reports), or {"page","type","label","extra"} (native events), or the
 * JSON given to track(String). A "uid" set through setGlobal also becomes the record's uid. The
 * session id is the time of the session's first event; a gap of more than SdkConstants.SESSION_TIME
 * ms starts a new session.
 *
 * <p>Answer: HTTP 200 with {"code":0,"msg":"..."} means stored. Any other status, code or an
 * unreadable answer counts as failed, and the request body is cached and sent again unchanged.
 */
public class ValvaviaDataAPI {

    private static final String TAG = "ValvaviaDataAPI";

    public static final String SDK_VERSION = "2.0.0";

    private static final int DEFAULT_FLUSH_BULK_SIZE = 10;

    /** Stored events wait at most this long (ms) for their batch to fill. */
    private static final long FLUSH_INTERVAL = 15 * 1000;

    /** Event type of native events and of what an H5 page reports as customized data. */
    private static final String EVENT_TYPE_CUSTOMIZE = "customize";

    private static final String KEY_FIRST_DAY = "key_first_day";

    private static ValvaviaDataAPI sInstance;

    private Context mContext;

    private String mAppKey = "";
    private String mChannel = "";
    private String mPid = "";
    private String mQtd = "";
    private String mTableNameV2Common = SdkConstants.MAIN_TABLE_NAME;
    private boolean mEncrypt = false;
    private int mFlushBulkSize = DEFAULT_FLUSH_BULK_SIZE;

    private String mDevId = "";
    private volatile String mUUID = "";

    private final JSONObject mGlobalProperties = new JSONObject();
    private long mSessionId;
    private long mLastEventTime;

    /** Events waiting for the next flush; touched only on the track worker thread. */
    private final List<String> mPendingEvents = new ArrayList<>();

    private final Timer mFlushTimer = new Timer("ValvaviaFlushTimer", true);
    /** The flush due FLUSH_INTERVAL after the first pending event; null when none is pending. */
    private TimerTask mFlushTask;

    private ValvaviaDataAPI() {
    }

    public static synchronized ValvaviaDataAPI sharedInstance() {
        if (sInstance == null) {
            sInstance = new ValvaviaDataAPI();
        }
        return sInstance;
    }

    public static ValvaviaDataAPI getInstance() {
        return sharedInstance();
    }

    /**
     * Starts the SDK with this context if it is not started yet.
     */
    public static ValvaviaDataAPI sharedInstance(Context context) {
        init(context);
        return sharedInstance();
    }

    /**
     * Reads the meta-data, starts the track thread, then (on that thread) looks up the UUID and
     * sends again what failed before. Later calls do nothing.
     */
    public static void init(Context context) {
        sharedInstance().start(context);
    }

    private synchronized void start(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        readMetaData();

        Thread trackThread = new Thread(new TrackTaskManagerThread(), "ValvaviaTrackTaskManagerThread");
        trackThread.setDaemon(true);
        trackThread.start();

        TrackTaskManager.getInstance().addTrackEventTask(new Runnable() {
            @Override
            public void run() {
                SdkUUIDUtils.getInstance().getUUID(mContext, new IUUIDGetter() {
                    @Override
                    public void onUUIDGetComplete(String uuid) {
                        mUUID = uuid;
                    }
                });
                resendFailedData();
            }
        });
        SALog.i(TAG, "init, table:" + mTableNameV2Common + " encrypt:" + mEncrypt);
    }

    private void readMetaData() {
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return;
            }
            mAppKey = metaString(metaData, SdkConstants.META_DATA_VALVAVIA_KEY, mAppKey);
            mChannel = metaString(metaData, SdkConstants.META_DATA_VALVAVIA_CHANNEL, mChannel);
            mQtd = metaString(metaData, SdkConstants.META_DATA_VALVAVIA_ANALYTICS_AD_QTD, mQtd);
            if (TextUtils.isEmpty(mPid)) {
                mPid = metaString(metaData, SdkConstants.META_DATA_VALVAVIA_ANALYTICS_AD_PID, mPid);
            }
            mTableNameV2Common = metaString(metaData, SdkConstants.META_VALVAVIA_ANALYTICS_V2_COMMON_TABLE_NAME, mTableNameV2Common);
            mEncrypt = metaData.getBoolean(SdkConstants.META_VALVAVIA_ANALYTICS_V2_ENCRYPT, false);
        } catch (PackageManager.NameNotFoundException e) {
            SALog.e("meta-data not found: " + e.toString());
        }
    }

    /** A number in the manifest arrives as an Integer, so any value is read through its text. */
    private static String metaString(Bundle metaData, String key, String defaultValue) {
        Object value = metaData.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public void enableLog(boolean enable) {
        SALog.setEnableLog(enable);
    }

    public void setDev_ID(String devId) {
        mDevId = devId;
    }

    public void setPID(String pid) {
        mPid = pid;
    }

    public void setOAID(String oaid) {
        SdkUUIDUtils.getInstance().setM_oaid(oaid);
    }

    /**
     * 添加公共属性: the keys of the JSON object are added to every later event.
     */
    public synchronized void setGlobal(String data) {
        try {
            JSONObject global = new JSONObject(data);
            Iterator<String> keys = global.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mGlobalProperties.put(key, global.get(key));
            }
        } catch (JSONException e) {
            SALog.e("setGlobal: " + e.toString());
        }
    }

    /**
     * Records the app start. eventProperties is a JSON object or empty.
     */
    public void track(String eventProperties) {
        JSONObject properties = TextUtils.isEmpty(eventProperties) ? new JSONObject() : parse(eventProperties);
        if (properties != null) {
            trackInternal(SdkConstants.EVENT_TYPE_V2_APP_START, SdkConstants.EVENT_TYPE_V2_APP_START, properties);
        }
    }

    public void pageviewReportH5(String data) {
        trackH5(SdkConstants.EVENT_TYPE_V2_PAGE_VIEW, data);
    }

    public void clickReportH5(String data) {
        trackH5(SdkConstants.EVENT_TYPE_V2_APP_CLICK, data);
    }

    public void customizeReportH5(String data) {
        trackH5(EVENT_TYPE_CUSTOMIZE, data);
    }

    private void trackH5(String type, String data) {
        JSONObject properties = parse(data);
        if (properties != null) {
            trackInternal(type, properties.optString("event", type), properties);
        }
    }

    public void trackEvent(Context context, String page, String type, String label) {
        trackEvent(context, page, type, label, null);
    }

    public void trackEvent(Context context, String page, String type, String label, String extra) {
        init(context);
        try {
            JSONObject properties = new JSONObject();
            properties.put("page", page);
            properties.put("type", type);
            properties.put("label", label);
            if (!TextUtils.isEmpty(extra)) {
                properties.put("extra", extra);
            }
            trackInternal(EVENT_TYPE_CUSTOMIZE, type, properties);
        } catch (JSONException e) {
            SALog.e("trackEvent: " + e.toString());
        }
    }

    public void trackEventWithExtra(Context context, String page, String type, String label, String extra) {
        trackEvent(context, page, type, label, extra);
    }

    public String getTable_name_v2_common() {
        return mTableNameV2Common;
    }

    public String getAppHeartTableName() {
        return SdkConstants.APP_HEART_TABLE_NAME;
    }

    public boolean isAppHeartTableEncrypt() {
        return mEncrypt;
    }

    public int getFlushBulkSize() {
        return mFlushBulkSize;
    }

    private static JSONObject parse(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            SALog.e("not a JSON object: " + data);
            return null;
        }
    }

    /**
     * Takes the time, session, uid and properties now, and queues the rest for the track thread.
     */
    private void trackInternal(final String type, final String event, JSONObject properties) {
        final long time = System.currentTimeMillis();
        final long sessionId;
        final String loginId;
        final JSONObject eventProperties = new JSONObject();
        synchronized (this) {
            if (mLastEventTime == 0 || time - mLastEventTime > SdkConstants.SESSION_TIME) {
                mSessionId = time;
            }
            mLastEventTime = time;
            sessionId = mSessionId;
            loginId = mGlobalProperties.optString("uid", "");
            try {
                copy(mGlobalProperties, eventProperties);
                copy(properties, eventProperties);
            } catch (JSONException e) {
                SALog.e("trackInternal: " + e.toString());
            }
        }

        TrackTaskManager.getInstance().addTrackEventTask(new Runnable() {
            @Override
            public void run() {
                try {
                    mPendingEvents.add(buildEvent(time, type, event, loginId, sessionId, eventProperties));
                } catch (JSONException e) {
                    SALog.e("buildEvent: " + e.toString());
                    return;
                }
                SALog.i(TAG, "event " + type + "/" + event + ", pending:" + mPendingEvents.size());
                if (mPendingEvents.size() >= getFlushBulkSize()) {
                    flush();
                } else if (mPendingEvents.size() == 1) {
                    scheduleFlush();
                }
            }
        });
    }

    /** After FLUSH_INTERVAL, queues a flush of what is pending then on the track thread. */
    private void scheduleFlush() {
        mFlushTask = new TimerTask() {
            @Override
            public void run() {
                final TimerTask due = this;
                TrackTaskManager.getInstance().addTrackEventTask(new Runnable() {
                    @Override
                    public void run() {
                        if (mFlushTask == due) {
                            flush();
                        }
                    }
                });
            }
        };
        mFlushTimer.schedule(mFlushTask, FLUSH_INTERVAL);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /**
     * The stored form of an event, read back by JSONUtils.jsonToAppCommonBean.
     */
    private String buildEvent(long time, String type, String event, String loginId, long sessionId,
                              JSONObject eventProperties) throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$lib_version", SDK_VERSION);
        properties.put("$app_key", mAppKey);
        PackageInfo packageInfo = DeviceUtil.getPackageInfo(mContext, mContext.getPackageName(), 0);
        properties.put("$app_version", packageInfo == null ? "" : packageInfo.versionName);
        properties.put("$package_name", mContext.getPackageName());
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        properties.put("$screen_width", metrics.widthPixels);
        properties.put("$screen_height", metrics.heightPixels);
        boolean harmony = HarmonyUtils.isHarmonyOs();
        properties.put("$os", harmony ? "HarmonyOS" : "Android");
        properties.put("$os_version", harmony ? HarmonyUtils.getHarmonyVersion() : Build.VERSION.RELEASE);
        properties.put("$is_root", JSONUtils.getValueByBoolean(isRoot()));
        properties.put("$isEmulator", JSONUtils.getValueByBoolean(isEmulator()));
        properties.put("$manufacturer", Build.MANUFACTURER);
        properties.put("$model", Build.MODEL);
        properties.put("$ua", System.getProperty("http.agent", ""));
        properties.put("$android_id", DeviceUtil.getAndroid(mContext));
        properties.put("$network_type", getNetworkType());
        properties.put("$carrier", getCarrier());
        properties.put("$is_first_day", isFirstDay());
        properties.put("event_properties", eventProperties.toString());

        JSONObject json = new JSONObject();
        json.put("time", time);
        json.put("type", type);
        json.put("event", event);
        json.put("loginId", loginId);
        json.put("sessionId", sessionId);
        json.put("properties", properties);
        return json.toString();
    }

    /**
     * Sends what failed before, then every pending event. Runs on the track thread.
     */
    private void flush() {
        if (mFlushTask != null) {
            mFlushTask.cancel();
            mFlushTask = null;
        }
        resendFailedData();
        while (!mPendingEvents.isEmpty()) {
            AppCommonBean bean = JSONUtils.jsonToAppCommonBean(mPendingEvents.remove(0));
            if (bean == null) {
                continue;
            }
            AppBaseBeanV2 base = bean.getAppBaseBeanV2();
            base.setEvent_type(bean.getType());
            base.setEvent_name(bean.getEvent());
            base.setOs_type("android");
            base.setChannel_id(mChannel);
            base.setPid(mPid);
            base.setQtd(mQtd);
            base.setUuid(mUUID);
            base.setDev_uuid(mUUID);
            base.setDev_id(mDevId);
            base.setOaid(SdkUUIDUtils.getInstance().getOaid());
            base.setImei("");
            base.setIdfa("");
            send(RequestClient.buildCommonData(bean, mEncrypt, mAppKey));
        }
    }

    private void resendFailedData() {
        Queue<String> failed = SendFailCacheUtils.getInstance().getRecentSubQueue(mContext);
        if (failed == null || failed.isEmpty()) {
            return;
        }
        SendFailCacheUtils.getInstance().delRecentSubQueue(mContext);
        SALog.i(TAG, "resend " + failed.size() + " failed requests");
        for (String data : failed) {
            send(data);
        }
    }

    private void send(final String data) {
        RequestClient.sendData(data, new HttpResponseHandler<ValvaviaResponse>() {
            @Override
            public void onSuccess(ValvaviaResponse response) {
                SALog.i(TAG, "send success");
            }

            @Override
            public void onFailure(int statusCode, String message) {
                SALog.i(TAG, "send failed, status:" + statusCode + " " + message);
                SendFailCacheUtils.getInstance().addQueue(mContext, data);
            }
        });
    }

    private boolean isFirstDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        MSharedPreferenceHelper preferences = MSharedPreferenceHelper.getInstance(mContext);
        String firstDay = preferences.getStr(KEY_FIRST_DAY);
        if (TextUtils.isEmpty(firstDay)) {
            preferences.saveStr(KEY_FIRST_DAY, today);
            return true;
        }
        return today.equals(firstDay);
    }

    private String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NULL";
        }
        return info.getTypeName();
    }

    private String getCarrier() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = manager == null ? null : manager.getNetworkOperatorName();
        return carrier == null ? "" : carrier;
    }

    private static boolean isRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }
}
