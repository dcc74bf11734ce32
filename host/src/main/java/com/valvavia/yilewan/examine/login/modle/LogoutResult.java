package com.valvavia.yilewan.examine.login.modle;

import java.io.Serializable;

/**
 * 登出
 */
public class LogoutResult implements Serializable {

}
