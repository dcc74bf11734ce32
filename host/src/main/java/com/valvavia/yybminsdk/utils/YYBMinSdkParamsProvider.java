package com.valvavia.yybminsdk.utils;

/**
 * 类描述：接口公共参数来源（设备信息与微信信息，由 YYBMinSDK.init 收集）
 */
public class YYBMinSdkParamsProvider {

    public static String getManufacturer() {
        return YYBMinSDKDeviceUtils.sManufacturer;
    }

    public static String getModel() {
        return YYBMinSDKDeviceUtils.sModel;
    }

    public static String getOAid() {
        return YYBMinSDKDeviceUtils.sOAid;
    }

    public static String getWxApiVersion() {
        return YYBMinSDKWxUtils.sWxApiVersion;
    }

    public static String getWxSdkVersion() {
        return YYBMinSDKWxUtils.sWxSdkVersion;
    }

    public static String getOsVersion() {
        return YYBMinSDKDeviceUtils.sOsVersion;
    }

    public static String getAndroidId() {
        return YYBMinSDKDeviceUtils.sAndroidId;
    }
}
