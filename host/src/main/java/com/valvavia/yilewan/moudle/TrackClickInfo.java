/*
 * Represents a click event with its click name, type, page name, page URL and config id, layered
 * on the inherited device and app fields. The full constructor takes the event code from the
 * caller and stores all the click details. The short constructor stores only the type and leaves
 * the event and the names null for setters to fill. toString flattens the record into Params,
 * URL-encoding the name and URL fields and passing the inherited values through unchanged.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;

public class TrackClickInfo extends TrackDeviceInfo {
    private String pageurl;
    /**
     * 点击事件名称
     */
    private String click_name;
    private String  page_id;
    private String page_name;
    private String type;
    private String config_id;




    public TrackClickInfo(Context context, String event, String type, String click_name,String page_name,String pageurl, String config_id, String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        super(context, game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);
        // The event code is not fixed here, unlike in the error record; whatever the caller passes
        // is sent.
        setEvent(event);
        setType(type);
        setClick_name(click_name);
        setPage_name(page_name);
        setPageurl(pageurl);
        setConfig_id(config_id);
    }

    public TrackClickInfo(Context context, String type,String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        // This constructor does not set the event, so it stays null unless setEvent is called
        // before toString.
        super(context, game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);
        setType(type);
    }

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getClick_name() {
        return click_name;
    }

    public void setClick_name(String click_name) {
        this.click_name = click_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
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
        // Null or empty text becomes "" instead of being encoded; otherwise a value such as "buy
        // now" is sent as "buy+now". The type value on the next line is sent as given.
        params.put("click_name",TextUtils.isEmpty(getClick_name())?"":URLEncoder.encode(getClick_name()));
        params.put("type",getType());
        params.put("page_name",TextUtils.isEmpty(getPage_name())?"":URLEncoder.encode(getPage_name()));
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
        // The page URL follows the same rule: "" when empty, otherwise percent-encoded, so "/" and
        // "?" arrive as "%2F" and "%3F".
        params.put("pageurl", TextUtils.isEmpty(getPageurl())?"":URLEncoder.encode(getPageurl()));
        params.put("plugin_v_code",getPlugin_v_code());
        params.put("plugin_v_name",getPlugin_v_name());
        params.put("send_time",getSend_time());
        return params.toString();
    }
}
