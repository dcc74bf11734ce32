/*
 * Serves as the base for request workers. It builds the JSON object of device and WeChat fields
 * from `YYBMinSdkParamsProvider` that every request body starts with, and subclasses add their own
 * keys to that object before posting it.
 */
package com.valvavia.yybminsdk.http;

import com.valvavia.yybminsdk.utils.YYBMinSdkParamsProvider;

import org.json.JSONObject;

/**
 * 类描述：网络请求基类
 */
public abstract class BaseRequestExecutor<T> extends AsyncExecutor.Worker<T> {

    /**
     * 构建通用设备信息的json
     * 调用方添加其他参数
     *
     * @return json
     */
    protected JSONObject buildCommonRequestJSONObject() {
        JSONObject jsonRequest = new JSONObject();
        // If any put fails, the keys after it are left unset. The object built so far is still
        // returned, so callers never receive null.
        try {
            //厂商名称
            jsonRequest.put("manufacturer", YYBMinSdkParamsProvider.getManufacturer());

            //机型
            jsonRequest.put("mode", YYBMinSdkParamsProvider.getModel());

            //oaid
            jsonRequest.put("oaid", YYBMinSdkParamsProvider.getOAid());

            //微信API
            jsonRequest.put("wx_api_version", YYBMinSdkParamsProvider.getWxApiVersion());

            //微信SDK
            jsonRequest.put("wx_opensdk_version", YYBMinSdkParamsProvider.getWxSdkVersion());

            //操作系统版本
            jsonRequest.put("c_osver", YYBMinSdkParamsProvider.getOsVersion());

            // androidId
            jsonRequest.put("androidId", YYBMinSdkParamsProvider.getAndroidId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonRequest;
    }
}
