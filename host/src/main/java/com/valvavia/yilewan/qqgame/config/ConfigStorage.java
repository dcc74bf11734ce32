/*
 * Persists login and payment session data as key/value pairs through MMKVUtils, with one static
 * setter and one getter per value. storeLoginConfig copies the six profile and app-id fields of a
 * LoginConfig in a single call. The pay open id, open key, access token, login type and expiry
 * time are each written by their own setter. checkExpiresStatus compares the stored expiry with
 * the clock and, once it has passed, resets the login type and the three pay values but leaves the
 * profile fields in place. Every string getter falls back to an empty string, and the login type
 * falls back to 0, when nothing is stored.
 */
package com.valvavia.yilewan.qqgame.config;

import com.valvavia.yilewan.qqgame.util.MMKVUtils;

public class ConfigStorage {

    /**
     * Each key string equals its constant name, so changing a key's value would orphan data
     * already written under the old key.
     */
    private static final String STORAGE_KEY_PAY_OPEN_ID = "STORAGE_KEY_PAY_OPEN_ID";
    private static final String STORAGE_KEY_PAY_OPEN_KEY = "STORAGE_KEY_PAY_OPEN_KEY";
    private static final String STORAGE_KEY_PAY_ACCESS_TOKEN = "STORAGE_KEY_PAY_ACCESS_TOKEN";
    private static final String STORAGE_KEY_ACCESS_TOKEN_EXPIRES_TIME = "STORAGE_KEY_ACCESS_TOKEN_EXPIRES_TIME";

    private static final String STORAGE_KEY_PLATFORM_ID = "STORAGE_KEY_PLATFORM_ID";

    private static final String STORAGE_KEY_LOGIN_TYPE = "STORAGE_KEY_LOGIN_TYPE";

    private static final String STORAGE_KEY_LOGIN_SIG = "STORAGE_KEY_LOGIN_SIG";
    private static final String STORAGE_KEY_QQ_APP_ID = "STORAGE_KEY_QQ_APP_ID";
    private static final String STORAGE_KEY_WX_APP_ID = "STORAGE_KEY_WX_APP_ID";
    private static final String STORAGE_KEY_USER_AVATAR_URL = "STORAGE_KEY_USER_AVATAR_URL";
    private static final String STORAGE_KEY_USER_NICK_NAME = "STORAGE_KEY_USER_NICK_NAME";
    private static final String STORAGE_KEY_ACCOUNT = "STORAGE_KEY_ACCOUNT";


    public static void storePlatformId(String platformId) {
        MMKVUtils.setString(STORAGE_KEY_PLATFORM_ID, platformId);
    }

    public static String getPlatformId() {
        return MMKVUtils.getString(STORAGE_KEY_PLATFORM_ID, "");
    }

    /**
     * Writes only the six LoginConfig fields; login type, pay credentials and expiry time stay as
     * they were and must be stored through their own setters.
     */
    public static void storeLoginConfig(LoginConfig loginConfig) {
        storeAccount(loginConfig.getAccount());
        storeNickName(loginConfig.getNickName());
        storeAvatarUrl(loginConfig.getAvatarUrl());
        storeQQAppId(loginConfig.getQqAppId());
        storeWXAppId(loginConfig.getWxAppId());
        storeLoginSig(loginConfig.getLoginSig());
    }


    /**
     * The expiry is an absolute epoch-millisecond time compared with System.currentTimeMillis(). A
     * stored value 5000 ms ahead gives a positive difference, so nothing is cleared. When no
     * expiry was ever stored, getExpiresTime returns the current time, the difference is at most
     * zero, and the session is reset. The expiry value itself, the account, the nickname and the
     * login sig are not cleared.
     */
    public static void checkExpiresStatus() {
        boolean isExpires = getExpiresTime() - System.currentTimeMillis() <= 0;
        if (isExpires) {
            // 0 matches neither login type that LoginAuthResult produces (1 or 2), and it is the
            // same default getLoginType returns when nothing is stored.
            storeLoginType(0);
            storePayOpenId("");
            storePayOpenKey("");
            storePayAccessToken("");
        }
    }


    public static void storeAccount(String account) {
        MMKVUtils.setString(STORAGE_KEY_ACCOUNT, account);
    }

    public static String getAccount() {
        return MMKVUtils.getString(STORAGE_KEY_ACCOUNT, "");
    }


    public static void storeNickName(String nickName) {
        MMKVUtils.setString(STORAGE_KEY_USER_NICK_NAME, nickName);
    }

    public static String getNickName() {
        return MMKVUtils.getString(STORAGE_KEY_USER_NICK_NAME, "");
    }


    public static void storeAvatarUrl(String AvatarUrl) {
        MMKVUtils.setString(STORAGE_KEY_USER_AVATAR_URL, AvatarUrl);
    }

    public static String getAvatarUrl() {
        return MMKVUtils.getString(STORAGE_KEY_USER_AVATAR_URL, "");
    }

    public static void storeQQAppId(String qqAppId) {
        MMKVUtils.setString(STORAGE_KEY_QQ_APP_ID, qqAppId);
    }

    public static String getQQAppId() {
        return MMKVUtils.getString(STORAGE_KEY_QQ_APP_ID, "");
    }

    public static void storeWXAppId(String wxAppId) {
        MMKVUtils.setString(STORAGE_KEY_WX_APP_ID, wxAppId);
    }

    public static String getWXAppId() {
        return MMKVUtils.getString(STORAGE_KEY_WX_APP_ID, "");
    }

    public static void storeLoginSig(String loginSig) {
        MMKVUtils.setString(STORAGE_KEY_LOGIN_SIG, loginSig);
    }

    public static String getLoginSig() {
        return MMKVUtils.getString(STORAGE_KEY_LOGIN_SIG, "");
    }

    public static void storeLoginType(int loginType) {
        MMKVUtils.setInt(STORAGE_KEY_LOGIN_TYPE, loginType);
    }

    public static int getLoginType() {
        return MMKVUtils.getInt(STORAGE_KEY_LOGIN_TYPE, 0);
    }

    public static void storePayOpenId(String payOpenId) {
        MMKVUtils.setString(STORAGE_KEY_PAY_OPEN_ID, payOpenId);
    }

    public static String getPayOpenId() {
        return MMKVUtils.getString(STORAGE_KEY_PAY_OPEN_ID, "");
    }

    public static void storePayOpenKey(String payOpenKey) {
        MMKVUtils.setString(STORAGE_KEY_PAY_OPEN_KEY, payOpenKey);
    }

    public static String getPayOpenKey() {
        return MMKVUtils.getString(STORAGE_KEY_PAY_OPEN_KEY, "");
    }

    public static void storePayAccessToken(String payAccessToken) {
        MMKVUtils.setString(STORAGE_KEY_PAY_ACCESS_TOKEN, payAccessToken);
    }

    public static String getPayAccessToken() {
        return MMKVUtils.getString(STORAGE_KEY_PAY_ACCESS_TOKEN, "");
    }

    public static void storeExpiresTime(long expiresTime) {
        MMKVUtils.setLong(STORAGE_KEY_ACCESS_TOKEN_EXPIRES_TIME, expiresTime);
    }

    public static long getExpiresTime() {
        // Defaulting to the current time makes a missing expiry count as already expired in
        // checkExpiresStatus.
        return MMKVUtils.getLong(STORAGE_KEY_ACCESS_TOKEN_EXPIRES_TIME, System.currentTimeMillis());
    }
}
