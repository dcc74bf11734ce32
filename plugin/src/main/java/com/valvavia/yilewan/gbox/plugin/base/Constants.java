/*
 * Holds a shared string key constant only; the class has no state or methods.
 */
package com.valvavia.yilewan.gbox.plugin.base;

public class Constants {

    /**
     * 用来获取登录回调的字符串
     */
    public static final String KEY_LOGIN_RESULT = "key_login_result";
}
