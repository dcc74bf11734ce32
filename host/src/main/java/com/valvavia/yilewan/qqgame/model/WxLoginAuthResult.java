/*
 * Serializable result of a wx authorization, built only through its three factories. success
 * carries the given code with state 1, while fail (state 2) and cancel (state 3) carry an empty
 * code, matching LoginAuthResult's state codes.
 */
package com.valvavia.yilewan.qqgame.model;

import java.io.Serializable;

public class WxLoginAuthResult implements Serializable {

    private static final int AUTH_SUCCESS = 1;
    private static final int AUTH_FAILED = 2;
    private static final int AUTH_USER_CANCEL = 3;

    private int stateCode;
    private String code;

    private WxLoginAuthResult() {

    }

    private WxLoginAuthResult(int stateCode, String code) {
        this.stateCode = stateCode;
        this.code = code;
    }

    public static WxLoginAuthResult success(String code) {
        return new WxLoginAuthResult(AUTH_SUCCESS, code);
    }

    public static WxLoginAuthResult fail() {
        return new WxLoginAuthResult(AUTH_FAILED, "");
    }

    public static WxLoginAuthResult cancel() {
        return new WxLoginAuthResult(AUTH_USER_CANCEL, "");
    }

}
