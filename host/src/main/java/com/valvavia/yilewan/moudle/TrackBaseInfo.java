/*
 * Holds the fields that all tracking records share: user and channel identity, game code and type,
 * the host app's package and version, SDK and plugin versions, the event code and a send time.
 * Both constructors read the package name and the version code and name from the Context through
 * DeviceUtil. Both also stamp send_time with TimeUtils.getNowString at construction, so a record
 * reports when it was built unless setSend_time is called. Subclasses add device or event data and
 * choose which of these fields their toString or JSON output includes.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.TimeUtils;

public class TrackBaseInfo {
    private String uid;
    /**
     * Both constructors leave this null; subclasses or callers assign it through setEvent.
     */
    private String event;
    private String channel_id;
    private String game_code;
    /**
     * 游戏类型，默认为 "3"
     */
    private String game_type;
    private String app_package;
    private String app_v_code;
    private String app_v_name;
    private String plugin_v_code;
    private String plugin_v_name;
    private String sdk_ver;
    private String sdk_v_code;
    private String send_time;

    public TrackBaseInfo(Context context) {
        // The "3" default survives only in this constructor, which never sets game_type from an
        // argument.
        game_type = "3";
        setApp_package(DeviceUtil.getPackageName(context));
        // The version code is concatenated into a string, so a code of 42 is stored as "42".
        setApp_v_code(""+DeviceUtil.getVersionCode(context));
        setApp_v_name(DeviceUtil.getVersionName(context));
        setSend_time(TimeUtils.getNowString());
    }

    public TrackBaseInfo(Context context, String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        // The setGame_type call below replaces this default at once, so the argument wins even
        // when it is null.
        this.game_type = "3";
        setUid(uid);
        setChannel_id(channel_id);
        setGame_code(game_code);
        setGame_type(game_type);
        setApp_package(DeviceUtil.getPackageName(context));
        setApp_v_code(""+DeviceUtil.getVersionCode(context));
        setApp_v_name(DeviceUtil.getVersionName(context));
        setSdk_ver(sdk_ver);
        setSdk_v_code(sdk_v_code);
        setPlugin_v_code(plugin_v_code);
        setPlugin_v_name(plugin_v_name);
        setSend_time(TimeUtils.getNowString());
    }




    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getApp_v_code() {
        return app_v_code;
    }

    public void setApp_v_code(String app_v_code) {
        this.app_v_code = app_v_code;
    }

    public String getApp_v_name() {
        return app_v_name;
    }

    public void setApp_v_name(String app_v_name) {
        this.app_v_name = app_v_name;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public String getSdk_v_code() {
        return sdk_v_code;
    }

    public void setSdk_v_code(String sdk_v_code) {
        this.sdk_v_code = sdk_v_code;
    }

    public String getPlugin_v_code() {
        return plugin_v_code;
    }

    public void setPlugin_v_code(String plugin_v_code) {
        this.plugin_v_code = plugin_v_code;
    }

    public String getPlugin_v_name() {
        return plugin_v_name;
    }

    public void setPlugin_v_name(String plugin_v_name) {
        this.plugin_v_name = plugin_v_name;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }
}
