package com.valvavia.yilewan.examine.login.modle;

import org.json.JSONObject;

/**
 * What the QQ SDK's login answers: openid, access_token, pay_token and expires_in (seconds).
 */
public class QQLoginResult {

    private String openid;
    private String access_token;
    private String pay_token;
    private long expires_in;

    public static QQLoginResult createFromJson(JSONObject json) {
        QQLoginResult result = new QQLoginResult();
        result.openid = json.optString("openid");
        result.access_token = json.optString("access_token");
        result.pay_token = json.optString("pay_token");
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
