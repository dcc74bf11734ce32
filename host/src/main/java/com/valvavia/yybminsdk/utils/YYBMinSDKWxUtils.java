package com.valvavia.yybminsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 类描述：微信信息与拉起小游戏
 */
public class YYBMinSDKWxUtils {
    /**
     * Filled by getWxInfo. sWxApiVersion is the API level of the installed WeChat ("0" when it is
     * not installed); sWxSdkVersion is the bundled OpenSDK version.
     */
    public static String sHostWxAppId;
    public static String sWxApiVersion;
    public static String sWxSdkVersion;

    public static void getWxInfo(Context context, String hostWxAppId) {
        sHostWxAppId = hostWxAppId;
        try {
            sWxSdkVersion = String.valueOf(Build.SDK_INT);
            IWXAPI api = WXAPIFactory.createWXAPI(context, hostWxAppId, false);
            sWxApiVersion = String.valueOf(api.getWXAppSupportAPI());
        } catch (Throwable e) {
            YYBMinSDKLogger.error("YYBMinSDKWxUtils getWxInfo error : " + e.getMessage());
        }
        YYBMinSDKLogger.info("YYBMinSDKWxUtils getWxInfo sWxApiVersion : " + sWxApiVersion + " sWxSdkVersion : " + sWxSdkVersion);
    }

    /**
     * 拉起微信小游戏（正式版）
     *
     * @param userName 小游戏原始id
     * @param path     拉起小游戏页面的路径，为空时打开首页
     * @param extData  传给小游戏的数据
     */
    public static void launchMinProgram(Context context, String userName, String path, String extData) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, sHostWxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        if (!TextUtils.isEmpty(path)) {
            req.path = path;
        }
        if (!TextUtils.isEmpty(extData)) {
            req.extData = extData;
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        boolean sent = api.sendReq(req);
        YYBMinSDKLogger.info("YYBMinSDKWxUtils launchMinProgram userName : " + userName + " sendReq : " + sent);
    }
}
