/*
 * Shared string keys: two broadcast action names and the extra key used to carry a login auth
 * result.
 */
package com.valvavia.yilewan.qqgame.model;

public class QQGameConstant {

    public static final String LOGIN_RESULT_BROAD_CAST_ACTION = "LOGIN_RESULT_BROAD_CAST_ACTION";
    public static final String QQ_LOGIN_SEND_BROAD_CAST_ACTION = "QQ_LOGIN_SEND_BROAD_CAST_ACTION";
    public static final String EXTRA_LOGIN_AUTH = "EXTRA_WX_LOGIN_AUTH";
}
