package com.valvavia.yilewan.gbox.plugin.login.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

/**
 * Answer of the sign-in calls and of the token check: the user under "data".
 */
public class LoginResultResponse extends BaseResponse {

    private LoginResult data;

    public LoginResult getData() {
        return data;
    }
}
