/*
 * Serializable outcome of a qq or wx login, created only through its static factories, so
 * loginType and stateCode always form one of six known pairs. The success factories carry the pay
 * open id, open key, access token and expiry supplied by the caller. The fail and cancel factories
 * carry empty strings and an expiry of 0. isSuccess and isWxLoginType let a receiver tell outcome
 * and login kind apart without comparing raw numbers.
 */
package com.valvavia.yilewan.qqgame.model;

import java.io.Serializable;

public class LoginAuthResult implements Serializable {

    /**
     * State codes: success is 1, failure 2 and user cancel 3; isSuccess tests only for 1.
     */
    private static final int AUTH_SUCCESS = 1;
    private static final int AUTH_FAILED = 2;
    private static final int AUTH_USER_CANCEL = 3;


    /**
     * Set to 1 by the wx factories and to 2 by the qq factories; isWxLoginType checks for 1.
     */
    private int loginType;

    private int stateCode;

    private String payOpenId;

    private String payOpenKey;

    private String payAccessToken;

    /**
     * Passed through unchanged from the caller; this class neither converts nor checks its unit.
     */
    private long expiresIn;

    private LoginAuthResult() {

    }

    private LoginAuthResult(int loginType, int stateCode, String payOpenId, String payOpenKey, String payAccessToken, long expiresIn) {
        this.loginType = loginType;
        this.stateCode = stateCode;
        this.payOpenId = payOpenId;
        this.payOpenKey = payOpenKey;
        this.payAccessToken = payAccessToken;
        this.expiresIn = expiresIn;
    }

    public static LoginAuthResult qqSuccess(String payOpenId, String payOpenKey, String payAccessToken, long expiresIn) {
        return new LoginAuthResult(2, AUTH_SUCCESS, payOpenId, payOpenKey, payAccessToken, expiresIn);
    }

    public static LoginAuthResult qqFail() {
        return new LoginAuthResult(2,AUTH_FAILED, "", "", "", 0);
    }

    public static LoginAuthResult qqCancel() {
        return new LoginAuthResult(2,AUTH_USER_CANCEL, "", "", "", 0);
    }

    public static LoginAuthResult wxSuccess(String payOpenId, String payOpenKey, String payAccessToken, long expiresIn) {
        return new LoginAuthResult(1,AUTH_SUCCESS, payOpenId, payOpenKey, payAccessToken, expiresIn);
    }

    public static LoginAuthResult wxFail() {
        return new LoginAuthResult(1,AUTH_FAILED, "", "", "", 0);
    }

    public static LoginAuthResult wxCancel() {
        return new LoginAuthResult(1,AUTH_USER_CANCEL, "", "", "", 0);
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getPayOpenId() {
        return payOpenId;
    }

    public String getPayOpenKey() {
        return payOpenKey;
    }

    public String getPayAccessToken() {
        return payAccessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isSuccess() {
        return stateCode == AUTH_SUCCESS;
    }

    public boolean isWxLoginType(){
        return loginType == 1;
    }
}
