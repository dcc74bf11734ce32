package com.valvavia.yybminsdk.http;

/**
 * 类描述：接口公共参数
 */
public class SDKAPIParams {

    /**
     * 后台分配的授权码，由 YYBMinSDK.init 写入，请求中作为 app_code 发送
     */
    public static String sApiAppCode = "";
}
