/*
 * Three cases that start a QQ authorized login: normal app, game start, game payment.
 */
package com.valvavia.yilewan.gbox.init.modle;

public enum QQAuthSource {
    /**
     * 普通的应用拉起授权登录
     */
    FROM_APP_NORMAL,
    /**
     * QQ玩应用，在QQ玩启动应用前需要先拿到用户信息，授权登录
     */
    FROM_QQ_GAME_START,
    /**
     * QQ玩上充值时需要拿到用户信息，授权登录
     */
    FROM_QQ_GAME_PAY;
}
