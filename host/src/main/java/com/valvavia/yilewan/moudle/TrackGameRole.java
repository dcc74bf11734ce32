/*
 * Describes a player's game role for reporting and does not use the shared base classes. The
 * constructor stores uid, channel, game code and passport, and reads a device id through
 * DeviceUtil. Setters fill the role id, role name, server id, server name and grade afterwards.
 * toString then builds a Params string, turning empty values into "" and URL-encoding the role and
 * server names.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.text.TextUtils;

import com.utils.android.library.utils.DeviceUtil;

import java.net.URLEncoder;

public class TrackGameRole {
    private String dev_id;
    private String game_code;
    private String channel_id;
    /**
     * toString does not read this field; it takes its own time on each call.
     */
    private String send_time;
    private String uid;
    private String passport;
    private String player_role_id;
    private String player_role_name;
    private String player_server_name;
    private String player_grade;
    private String player_server_id;

    public TrackGameRole(Context context, String uid, String channel_id, String game_code, String passport) {
        setUid(uid);
        setChannel_id(channel_id);
        setGame_code(game_code);
        // Uses the same DeviceUtil call that TrackDeviceInfo uses for dev_id.
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setPassport(passport);
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPlayer_role_id() {
        return player_role_id;
    }

    public void setPlayer_role_id(String player_role_id) {
        this.player_role_id = player_role_id;
    }

    public String getPlayer_role_name() {
        return player_role_name;
    }

    public void setPlayer_role_name(String player_role_name) {
        this.player_role_name = player_role_name;
    }

    public String getPlayer_server_name() {
        return player_server_name;
    }

    public void setPlayer_server_name(String player_server_name) {
        this.player_server_name = player_server_name;
    }

    public String getPlayer_grade() {
        return player_grade;
    }

    public void setPlayer_grade(String player_grade) {
        this.player_grade = player_grade;
    }

    public String getPlayer_server_id() {
        return player_server_id;
    }

    public void setPlayer_server_id(String player_server_id) {
        this.player_server_id = player_server_id;
    }

    @Override
    public String toString() {
        Params params = new Params();
        params.put("dev_id",getDev_id());
        params.put("game_code",TextUtils.isEmpty(getGame_code())?"":getGame_code());
        params.put("channel_id",getChannel_id());
        // The time is epoch milliseconds taken when toString runs, so two calls on one object may
        // send different values; the send_time field is not consulted.
        params.put("send_time",""+System.currentTimeMillis());
        // channel_id and uid go in as stored and may be null, while game_code and passport above
        // are turned into "" when empty.
        params.put("uid",getUid());
        params.put("passport",TextUtils.isEmpty(getPassport())?"":getPassport());
        params.put("player_role_id",TextUtils.isEmpty(getPlayer_role_id())?"":getPlayer_role_id());
        // Role and server names are percent-encoded, so "Dark Knight" becomes "Dark+Knight"; role
        // and server ids are sent raw.
        params.put("player_role_name",TextUtils.isEmpty(getPlayer_role_name())?"": URLEncoder.encode(getPlayer_role_name()));
        params.put("player_server_id",TextUtils.isEmpty(getPlayer_server_id())?"":getPlayer_server_id());
        params.put("player_server_name", TextUtils.isEmpty(getPlayer_server_name())?"":URLEncoder.encode(getPlayer_server_name()));
        // Grade is the only player field passed without the empty check, so a null grade reaches
        // Params as null.
        params.put("player_grade",getPlayer_grade());

        return params.toString();
    }
}
