package com.obveno.gboxbridge.wxapi;

/**
 * EventBus event with the result of a WeChat sign-in (SendAuth.Resp). statCode 1 means the user
 * authorised; code is then the one-time code the server exchanges for the account.
 */
public class WxAuth {
    private final int statCode;
    private final String code;
    private final String country;
    private final String url;
    private final String state;

    public WxAuth(int statCode, String code, String country, String url, String state) {
        this.statCode = statCode;
        this.code = code;
        this.country = country;
        this.url = url;
        this.state = state;
    }

    public int getStatCode() {
        return statCode;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getUrl() {
        return url;
    }

    public String getState() {
        return state;
    }
}
