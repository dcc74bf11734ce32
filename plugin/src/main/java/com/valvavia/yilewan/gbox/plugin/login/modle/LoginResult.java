package com.valvavia.yilewan.gbox.plugin.login.modle;

import android.os.Bundle;

import java.io.Serializable;

/**
 * The signed-in user as the server answers it ({auth_token, uid, nickname, portrait, phone}),
 * posted on EventBus as the "signed in" event. The login screens add where the sign-in came
 * from and the screen to open next; those are not part of the answer and are not serialized.
 */
public class LoginResult implements Serializable {

    private String auth_token;
    private String uid;
    private String nickname;
    private String portrait;
    private String phone;

    private String loginType;
    private String loginSource;
    private String gameUrl;
    private String gameName;
    private transient Class<?> launchCls;
    private transient Bundle launchParameter;

    public String getAuth_token() {
        return auth_token;
    }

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

    public void setLaunchCls(Class<?> launchCls) {
        this.launchCls = launchCls;
    }

    public void setLaunchParameter(Bundle launchParameter) {
        this.launchParameter = launchParameter;
    }
}
