package com.valvavia.yilewan.gbox.plugin.login.modle;

import org.json.JSONObject;

/**
 * The login object the QQ open SDK hands to the login listener (openid, access_token,
 * expires_in, ...).
 */
public class QQLoginResult {

    private String openid;
    private String access_token;
    private long expires_in;

    public static QQLoginResult createFromJson(JSONObject json) {
        QQLoginResult result = new QQLoginResult();
        result.openid = json.optString("openid");
        result.access_token = json.optString("access_token");
        result.expires_in = json.optLong("expires_in");
        return result;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
