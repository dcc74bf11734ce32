/*
 * Builds an app-activity tracking event from the device fields inherited from TrackDeviceInfo and
 * renders it in two forms. toString puts every value into a Params as text with a formatted
 * current time. toJSONObject turns the event, dev, mobile and network type strings into integers
 * and stamps a TimeUtils seconds value. Both forms read the clock at call time, so every call
 * carries a fresh timestamp.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

import com.utils.android.library.utils.TimeUtils;

import org.json.JSONObject;

public class TrackYiLeWanAppActivityInfo extends TrackDeviceInfo {
    public TrackYiLeWanAppActivityInfo(Context mContext) {
        super(mContext);
    }

    public TrackYiLeWanAppActivityInfo(Context context, String event, String channelId, String appPackage, String appVCode, String appVName, String devId, String devType, String mobileType) {
        super(context, event, channelId, appPackage, appVCode, appVName, devId, devType, mobileType);
    }

    public TrackYiLeWanAppActivityInfo(Context context, String event, String channelId, String appPackage, String appVCode, String appVName, String devId, String devType, String mobileType, String netType) {
        super(context, event, channelId, appPackage, appVCode, appVName, devId, devType, mobileType, netType);
    }

    /**
     * In the string form the numeric fields go out unchanged as strings, and idfa_limit is always
     * sent empty.
     */
    @Override
    public String toString() {
        Params params = new Params();
        params.put("event", getEvent());
        params.put("channel_id", getChannel_id());
        params.put("app_package", getApp_package());
        params.put("app_v_code", getApp_v_code());
        params.put("app_v_name", getApp_v_name());
        params.put("dev_id", getDev_id());
        params.put("dev_type", getDev_type());
        params.put("mobile_type", getMobile_type());
        params.put("net_type", getNet_type());
        params.put("timestamp", TimeUtils.getNowString());
        params.put("region", getDevCountryCode());
        params.put("lang", getDevLanguage());
        params.put("idfa_limit", "");
        params.put("app_v_name", getApp_v_name());
        return params.toString();
    }


    /**
     * Each of the four numeric fields is parsed separately, so one bad value does not affect the
     * others.
     */
    @Override
    public JSONObject toJSONObject() {

        // 解析失败时使用默认值
        int event = 0;
        try {
            event = Integer.parseInt(getEvent());
        } catch (Exception e) {
        }

        // Defaults are dev_type 1, mobile_type 1 and net_type 2, with event 0 above. A null value
        // also falls back, because parseInt throws on null and the catch takes any Exception. For
        // example, a net type of "4" is sent as 4, while "wifi" is sent as 2.
        int dev_type = 1;
        try {
            dev_type = Integer.parseInt(getDev_type());
        } catch (Exception e) {
        }

        int mobile_type = 1;
        try {
            mobile_type = Integer.parseInt(getMobile_type());
        } catch (Exception e) {
        }

        int net_type = 2;
        try {
            net_type = Integer.parseInt(getNet_type());
        } catch (Exception e) {
        }

        JSONObject json = null;
        // The object is created before the puts, so if a put throws, the stack trace is printed
        // and the partly filled object is still returned.
        try {
            json = new JSONObject();
            json.put("event", event);
            json.put("channel_id", getChannel_id());
            json.put("app_package", getApp_package());
            json.put("app_v_code", getApp_v_code());
            json.put("app_v_name", getApp_v_name());
            json.put("dev_id", getDev_id());
            json.put("dev_type", dev_type);
            json.put("mobile_type", mobile_type);
            json.put("net_type", net_type);
            // This uses a different TimeUtils call than toString, so the two forms do not carry
            // the same timestamp format.
            json.put("timestamp", TimeUtils.getNowSeconds());
            json.put("region", getDevCountryCode());
            json.put("lang", getDevLanguage());
            json.put("idfa_limit", "");
            json.put("app_v_name", getApp_v_name());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


}
