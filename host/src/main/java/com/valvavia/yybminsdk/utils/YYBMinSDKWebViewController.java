package com.valvavia.yybminsdk.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;

/**
 * 类描述：为 WebView 注入 JS 接口 "YYBMinSDK"，H5 通过它上报小游戏曝光与点击
 * <p>
 * YYBMinSDK.minGameExposure(dataType, json) / YYBMinSDK.minGameClick(dataType, json):
 * dataType 0 — json 为 [{appID, posCard, posInCard, sceneID, cardID}]；
 * dataType 1 — json 为小游戏详情数组（getwxminigamelist 返回的 appInfoList 项）。
 */
public class YYBMinSDKWebViewController {

    public static final String JS_INTERFACE_NAME = "YYBMinSDK";

    private static YYBMinSDKWebViewController instance;

    private YYBMinSDKWebViewController() {
    }

    public static synchronized YYBMinSDKWebViewController getInstance() {
        if (instance == null) {
            instance = new YYBMinSDKWebViewController();
        }
        return instance;
    }

    public void setUp(WebView webView) {
        webView.addJavascriptInterface(new JsInterface(webView.getContext()), JS_INTERFACE_NAME);
    }

    private static class JsInterface {
        private final Context context;

        JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void minGameExposure(int dataType, String miniGameInfoArray) {
            YYBMinSDKLogger.info("YYBMinSDKWebViewController minGameExposure dataType : " + dataType + " data : " + miniGameInfoArray);
            try {
                YYBMinSDKMatrix.getInstance().minGameExposureFromH5(dataType, new JSONArray(miniGameInfoArray));
            } catch (Exception e) {
                YYBMinSDKLogger.error("YYBMinSDKWebViewController minGameExposure Exception : " + e.getMessage());
            }
        }

        @JavascriptInterface
        public void minGameClick(int dataType, String miniGameInfoArray) {
            YYBMinSDKLogger.info("YYBMinSDKWebViewController minGameClick dataType : " + dataType + " data : " + miniGameInfoArray);
            try {
                YYBMinSDKMatrix.getInstance().minGameClickFromH5(context, dataType, new JSONArray(miniGameInfoArray));
            } catch (Exception e) {
                YYBMinSDKLogger.error("YYBMinSDKWebViewController minGameClick Exception : " + e.getMessage());
            }
        }
    }
}
