/*
 * Builds an error-report record on top of the device and app fields inherited from TrackDeviceInfo
 * and TrackBaseInfo, and fixes its event at "7" in both constructors. The caller sets errcode,
 * module, err_type and pageurl through setters after construction. toString then copies those
 * fields, together with the inherited identity, version, device-class and network values, into a
 * Params object and returns its string form.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

public class TarckErrorInfo extends TrackDeviceInfo {
    private String errcode;
    private String module;
    private String err_type;
    private String pageurl;

    public TarckErrorInfo(Context context, String game_type,String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        super(context, game_type,uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);
        // This runs after the superclass has filled the shared fields, so each error record
        // carries event "7" unless setEvent is called later.
        setEvent("7");
    }

    public TarckErrorInfo(Context context, String imei,String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        // Works like the first constructor, except that the IMEI comes from the caller instead of
        // being read from the device by TrackDeviceInfo.
        super(context, imei,game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);
        setEvent("7");
    }


    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getErr_type() {
        return err_type;
    }

    public void setErr_type(String err_type) {
        this.err_type = err_type;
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
        params.put("uid",getUid());
        params.put("event",getEvent());
        params.put("errcode",getErrcode());
        params.put("module",getModule());
        params.put("err_type",getErr_type());
        params.put("channel_id",getChannel_id());
        params.put("game_code",getGame_code());
        params.put("game_type",getGame_type());
        params.put("app_package",getApp_package());
        params.put("app_v_code",getApp_v_code());
        params.put("app_v_name",getApp_v_name());
        params.put("dev_id",getDev_id());
        params.put("dev_type",getDev_type());
        params.put("mobile_type",getMobile_type());
        params.put("net_type",getNet_type());
        params.put("sdk_ver",getSdk_ver());
        params.put("sdk_v_code",getSdk_v_code());
        // A null or empty page URL becomes "" without encoding; otherwise URLEncoder
        // percent-encodes it, so "a b/c" is sent as "a+b%2Fc". The other error fields go in
        // unencoded and stay null if their setters were never called.
        params.put("pageurl",TextUtils.isEmpty(getPageurl())?"":URLEncoder.encode(getPageurl()));
        params.put("plugin_v_code",getPlugin_v_code());
        params.put("plugin_v_name",getPlugin_v_name());
        params.put("send_time",getSend_time());
        return params.toString();
    }
}
