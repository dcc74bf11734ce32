/*
 * Describes an app-activity event: the inherited device and app fields plus a player's role name,
 * service area and grade, and a last_time value. The context-only constructor leaves uid, channel,
 * game code and the SDK and plugin versions null. The other two pass those values to
 * TrackDeviceInfo, and one of them also stores the player fields. No constructor sets the event,
 * so callers set it before toString flattens everything into a Params string.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

public class TrackAppActivityInfo extends TrackDeviceInfo {

    /**
     * This is a primitive, so it is 0 until setLast_time is called, and toString then sends "0".
     */
    private long last_time;
    private String player_role_name;
    private String player_service_area;
    private String player_grade;

    public TrackAppActivityInfo(Context context) {
        // Fills only the values that come from the Context: package, app version, send time and
        // the device fields.
        super(context);
    }

    public TrackAppActivityInfo(Context context,String player_grade, String player_role_name, String player_service_area,String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        super(context, game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);
        setPlayer_grade(player_grade);
        setPlayer_role_name(player_role_name);
        setPlayer_service_area(player_service_area);
        setUid(uid);
    }

    public TrackAppActivityInfo(Context context,  String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        super(context, game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public String getPlayer_role_name() {
        return player_role_name;
    }

    public void setPlayer_role_name(String player_role_name) {
        this.player_role_name = player_role_name;
    }

    public String getPlayer_service_area() {
        return player_service_area;
    }

    public void setPlayer_service_area(String player_service_area) {
        this.player_service_area = player_service_area;
    }

    public String getPlayer_grade() {
        return player_grade;
    }

    public void setPlayer_grade(String player_grade) {
        this.player_grade = player_grade;
    }

    @Override
    public String toString() {
        Params params = new Params();
        params.put("uid", getUid());
        params.put("event", getEvent());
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
        // Concatenation turns the long into its decimal text, so 1500 becomes "1500". The player
        // fields that follow go in as stored, without the URL encoding that the error and click
        // records apply to pageurl.
        params.put("last_time", "" + getLast_time());
        params.put("player_role_name", getPlayer_role_name());
        params.put("player_service_area", getPlayer_service_area());
        params.put("player_grade", getPlayer_grade());
        params.put("plugin_v_code", getPlugin_v_code());
        params.put("plugin_v_name", getPlugin_v_name());
        params.put("send_time", getSend_time());
        return params.toString();
    }
}
