/*
 * Builds a tracking record for a web-view page load on top of the device fields held by
 * TrackDeviceInfo, adding an action id, a type and a page URL. Callers either pass the SDK and
 * plugin version values to the short constructor or fill app and device values through the long
 * one. They then call toString, which gathers every field into a Params and returns its string
 * form.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

public class TrackWebViewLoadInfo extends TrackDeviceInfo {
    private String action_id;
    private String type;
    private String pageurl;

    /**
     * Passes every argument straight to the parent; action_id, type and pageurl stay null until
     * their setters are called.
     */
    public TrackWebViewLoadInfo(Context context, String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        super(context, game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);
    }

    /**
     * Passes null for the four SDK and plugin version values, then fills the app, device and page
     * fields through setters. Note that game_type is the eighth argument here but the second in
     * the other constructor.
     */
    public TrackWebViewLoadInfo(Context context, String uid, String action_id, String type, String pageurl, String channel_id, String game_code, String game_type, String app_package, String app_v_code, String app_v_name, String dev_id, String dev_type) {
        super(context, game_type, uid, channel_id, game_code, null, null, null, null);
        setApp_package(app_package);
        setApp_v_code(app_v_code);
        setApp_v_name(app_v_name);
        setDev_id(dev_id);
        setDev_type(dev_type);
        setAction_id(action_id);
        setType(type);
        setPageurl(pageurl);
    }


    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    @Override
    public String toString() {
        Params params = new Params();
        params.put("uid", getUid());
        params.put("action_id", getAction_id());
        params.put("type", getType());
        params.put("channel_id", getChannel_id());
        params.put("game_code", getGame_code());
        params.put("game_type", getGame_type());
        params.put("app_package", getApp_package());
        params.put("app_v_code", getApp_v_code());
        params.put("app_v_name", getApp_v_name());
        params.put("dev_id", getDev_id());
        params.put("dev_type", getDev_type());
        params.put("mobile_type", getMobile_type());
        params.put("net_type", getNet_type());
        params.put("sdk_ver", getSdk_ver());
        params.put("sdk_v_code", getSdk_v_code());
        // The page URL is the only value encoded before it goes into params. A null or empty URL
        // becomes an empty string, so encode never sees null. For example, "?a=b" becomes
        // "%3Fa%3Db", using the platform default charset of the one-argument encode.
        params.put("pageurl", TextUtils.isEmpty(getPageurl()) ? "" : URLEncoder.encode(getPageurl()));
        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());
        params.put("send_time", getSend_time());
        return params.toString();
    }

}
