/*
 * Acts as the SDK's single shared entry point and allows use only after a one-time initialisation.
 * `init` stores the app code in `SDKAPIParams`, collects device and WeChat information through the
 * utility classes, and only then sets `isInit`. `setupWebView` and both report methods log an
 * error and return early until that flag is set. The report methods wrap their arguments in a
 * `YYBMinSimpleDetailBean` and pass it to the `YYBMinSDKMatrix` singleton. Exposure sends it as a
 * one-element list, while click sends it with the context.
 */
package com.valvavia.yybminsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valvavia.yybminsdk.bean.YYBMinSimpleDetailBean;
import com.valvavia.yybminsdk.http.SDKAPIParams;
import com.valvavia.yybminsdk.utils.YYBMinSDKDeviceUtils;
import com.valvavia.yybminsdk.utils.YYBMinSDKLogger;
import com.valvavia.yybminsdk.utils.YYBMinSDKMatrix;
import com.valvavia.yybminsdk.utils.YYBMinSDKWebViewController;
import com.valvavia.yybminsdk.utils.YYBMinSDKWxUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：对外提供SDK使用的入口
 */
public class YYBMinSDK {
    private static final String TAG = "YYBMinSDK";
    /**
     * Set only after both info-collection calls return, and nothing shown resets it. A second
     * `init` call is therefore ignored, even if it passes a different app code or WeChat AppId.
     */
    private boolean isInit = false;
    private static YYBMinSDK instance;

    private YYBMinSDK() {

    }

    /**
     * The instance is created on the first call, and every later caller shares it, so they also
     * share its `isInit` flag.
     */
    public static YYBMinSDK getInstance() {
        if (instance == null) {
            instance = new YYBMinSDK();
        }
        return instance;
    }


    /**
     * 初始化方法
     *
     * @param context       上下文
     * @param apiAppCode    后台分配的的授权码
     * @param hostWxAppId   宿主应用微信开放平台申请的AppId
     */
    public void init(Context context, String apiAppCode, String hostWxAppId) {
        if (context == null) {
            YYBMinSDKLogger.error(TAG + "init context 不能为空!");
            return;
        }

        if (isInit) {
            YYBMinSDKLogger.info(TAG + "init 已经初始化过，无需再次初始化!");
            return;
        }

        // A null or empty code leaves `sApiAppCode` unchanged. The request executors only add
        // `app_code` when that field is non-empty, so such requests are sent without it.
        if (!TextUtils.isEmpty(apiAppCode)) {
            SDKAPIParams.sApiAppCode = apiAppCode;
        }

        YYBMinSDKLogger.info(TAG + "init appCode : " + apiAppCode);
        YYBMinSDKLogger.info(TAG + "init 初始化开始");

        // Device info is collected before WeChat info, and `isInit` is set after both. If either
        // call throws, the flag stays false and the SDK remains uninitialised.
        YYBMinSDKDeviceUtils.getDeviceInfo(context);
        YYBMinSDKWxUtils.getWxInfo(context, hostWxAppId);
        isInit = true;

        YYBMinSDKLogger.info(TAG + "init 初始化结束");
    }


    /**
     * 设置WebView，需先初始化
     */
    public void setupWebView(WebView webView) {
        if (webView == null) {
            YYBMinSDKLogger.error(TAG + "setupWebView WebView 不能为空!");
            return;
        }

        // The WebView controller is only set up after init, so the device and WeChat info have
        // already been collected.
        if (!isInit) {
            YYBMinSDKLogger.error(TAG + "setupWebView 请先初始化!");
            return;
        }

        YYBMinSDKLogger.info(TAG + "setupWebView 设置WebView开始");
        YYBMinSDKWebViewController.getInstance().setUp(webView);
        YYBMinSDKLogger.info(TAG + "setupWebView 设置WebView结束");
    }



    /**
     * 微信小游戏曝光上报接口
     *
     * @param programWxAppId  微信小程序自己的微信AppId
     */
    public void minGameExposure(Context context, String programWxAppId) {
        // Uses defaults of card position 1, in-card position 1 and empty scene and card IDs. These
        // match the value of 1 that the exposure executor falls back to, and it leaves empty IDs
        // out of the request.
        minGameExposure(context, programWxAppId, 1 ,1, "", "");
    }


    /**
     * 微信小游戏曝光上报接口
     *
     * @param programWxAppId  微信小程序自己的微信AppId
     * @param posCard         小游戏区域所在卡片位置
     * @param posInCard       小游戏区域所在卡片内位置
     * @param sceneID         场景位ID
     * @param cardID          卡片ID
     */
    public void minGameExposure(Context context, String programWxAppId, int posCard, int posInCard, String sceneID, String cardID) {
        if (context == null) {
            YYBMinSDKLogger.error(TAG + "minGameExposure context 不能为空!");
            return;
        }

        if (!isInit) {
            YYBMinSDKLogger.error(TAG + "minGameExposure 请先初始化!");
            return;
        }

        // Checked last, so a null context or a missing init is reported before an empty AppId.
        if (TextUtils.isEmpty(programWxAppId)) {
            YYBMinSDKLogger.error(TAG + "minGameExposure 微信小程序微信AppId不能为空");
            return;
        }

        YYBMinSDKLogger.info(TAG + "minGameExposure 小游戏曝光开始");


        // Exposure reports go out as a list, which lets the matrix send several entries in one
        // request. This call always sends exactly one.
        List<YYBMinSimpleDetailBean> miniGameSimpleDetailArray = new ArrayList<>();
        miniGameSimpleDetailArray.add(new YYBMinSimpleDetailBean(programWxAppId, posCard, posInCard, sceneID, cardID));

        //执行小游戏上报曝光接口
        YYBMinSDKMatrix.getInstance().minGameExposure(miniGameSimpleDetailArray);
    }






    /**
     * 微信小游戏点击上报接口
     *
     * @param programWxAppId  微信小程序自己的微信AppId
     */
    public void minGameClick(Context context, String programWxAppId) {
        // Uses the same defaults as the short exposure overload: positions 1 and 1, with no scene
        // or card ID.
        minGameClick(context, programWxAppId, 1, 1, "", "");
    }


    /**
     * 微信小游戏点击上报接口
     *
     * @param programWxAppId  微信小程序自己的微信AppId
     * @param posCard         小游戏区域所在卡片位置
     * @param posInCard       小游戏区域所在卡片内位置
     * @param sceneID         场景位ID
     * @param cardID          卡片ID
     */
    public void minGameClick(Context context, String programWxAppId, int posCard, int posInCard, String sceneID, String cardID) {
        if (context == null) {
            YYBMinSDKLogger.error(TAG + "minGameClick context 不能为空!");
            return;
        }

        if (!isInit) {
            YYBMinSDKLogger.error(TAG + "minGameClick 请先初始化!");
            return;
        }

        if (TextUtils.isEmpty(programWxAppId)) {
            YYBMinSDKLogger.error(TAG + "minGameClick 微信小程序微信AppId不能为空");
            return;
        }

        YYBMinSDKLogger.info(TAG + "minGameClick 小游戏点击开始");

        // Unlike exposure, a click passes a single bean together with the context.
        YYBMinSimpleDetailBean detailBean = new YYBMinSimpleDetailBean(programWxAppId, posCard, posInCard, sceneID, cardID);

        //执行小游戏上报点击接口
        YYBMinSDKMatrix.getInstance().minGameClick(context, detailBean);
    }

}
