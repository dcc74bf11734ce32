package com.valvavia.yilewan.examine.login.modle;

import android.os.Bundle;

import java.io.Serializable;

/**
 * The signed-in user (data of the sign-in answers), posted on the EventBus by the login screens
 * with how and where the sign-in happened and the screen to go on to (launchCls with its extras
 * launchParameter). It is cached with Config.putCache, so the screen to go on to is not kept.
 */
public class LoginResult implements Serializable {

    private String uid;
    private String nickname;
    private String portrait;
    private String phone;
    private String auth_token;

    private String loginType;
    private String loginSource;
    private String gameUrl;
    private String gameName;
    private transient Class<?> launchCls;
    private transient Bundle launchParameter;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getPhone() {
        return phone;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public Class<?> getLaunchCls() {
        return launchCls;
    }

    public void setLaunchCls(Class<?> launchCls) {
        this.launchCls = launchCls;
    }

    public Bundle getLaunchParameter() {
        return launchParameter;
    }

    public void setLaunchParameter(Bundle launchParameter) {
        this.launchParameter = launchParameter;
    }
}
