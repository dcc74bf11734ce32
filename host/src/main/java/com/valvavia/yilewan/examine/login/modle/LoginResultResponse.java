package com.valvavia.yilewan.examine.login.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

/**
 * Answer of the sign-in calls and of account/authToken/checkLogin.
 */
public class LoginResultResponse extends BaseResponse {

    private LoginResult data;

    public LoginResult getData() {
        return data;
    }
}
