/*
 * Reports mini-game exposure or click events. The endpoint URL given to the constructor selects
 * both the target and which type field each entry gets. `doInBackground` copies each input entry
 * into a new object stamped with the current time in seconds. It then posts the common device JSON
 * plus `appList` and `app_code`, and returns the raw response string, which `onPostExecute` only
 * logs on the main thread.
 */
package com.valvavia.yybminsdk.http;

import android.text.TextUtils;

import com.valvavia.yybminsdk.utils.YYBMinSDKLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：小游戏曝光/点击上报请求接口
 */
public class RequestMinGameExposureExecutor extends BaseRequestExecutor<String> {

    private String minGameReportApi;
    private JSONArray miniGameDetailInfoArray;

    public RequestMinGameExposureExecutor(JSONArray array, String reportApi) {
        this.miniGameDetailInfoArray = array;
        this.minGameReportApi = reportApi;
    }

    @Override
    protected String doInBackground() {
        try {
            // An empty input returns a message string without any network call. `onPostExecute`
            // then logs it as if it were a server result.
            if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() == 0) {
                return "report miniGameDetailInfoArray is Empty!";
            }

            JSONObject jsonRequest = buildCommonRequestJSONObject();

            JSONArray jsonArray = new JSONArray();//用来存放详情页
            for (int i = 0; i < miniGameDetailInfoArray.length(); i++) {
                JSONObject gameInfoObject = new JSONObject(); //存放详情信息

                // A non-object element gives null here, and the next line then throws. That
                // exception is caught below, so the whole report is dropped and null is returned.
                JSONObject gameInfoJSONObject = miniGameDetailInfoArray.optJSONObject(i);
                gameInfoObject.put("appID", gameInfoJSONObject.optString("appID")); // 游戏小程序Id
                // Milliseconds are divided down to whole seconds, for example 12,345 ms becomes
                // 12. Every entry in one call is stamped separately.
                gameInfoObject.put("operateTime", System.currentTimeMillis() / 1000); // 时间戳, 精确到秒

                // The type field is chosen by exact URL match. Any other URL gets neither
                // `exposureType` nor `clickType`.
                if (TextUtils.equals("https://media-data-report.example/media-data/yyb/reportminigameexposure", minGameReportApi)) {
                    gameInfoObject.put("exposureType", 1); // 曝光类型
                } else if (TextUtils.equals("https://media-data-report.example/media-data/yyb/reportminigameclick", minGameReportApi)) {
                    gameInfoObject.put("clickType", 200); // 点击类型
                }

                // A missing or non-numeric `posCard` or `posInCard` falls back to 1, the same
                // default the SDK entry point uses.
                gameInfoObject.put("posCard", gameInfoJSONObject.optInt("posCard", 1)); // 小游戏所在卡片位置, 默认1
                gameInfoObject.put("posInCard", gameInfoJSONObject.optInt("posInCard", 1)); // 小游戏所在卡片内位置, 默认1
                gameInfoObject.put("recommendID", gameInfoJSONObject.optString("recommendID")); // 推荐 id

                String sceneID = gameInfoJSONObject.optString("sceneID", "");
                String cardID = gameInfoJSONObject.optString("cardID", "");
                // Empty IDs are left out entirely instead of being sent as empty strings.
                if (!TextUtils.isEmpty(sceneID)) {
                    gameInfoObject.put("sceneID", sceneID); // 场景位ID
                }
                if (!TextUtils.isEmpty(cardID)) {
                    gameInfoObject.put("cardID", cardID); // 卡片ID
                }
                jsonArray.put(gameInfoObject);
            }

            jsonRequest.put("appList", jsonArray);


            // Set only when `init` received a non-empty app code.
            if (!TextUtils.isEmpty(SDKAPIParams.sApiAppCode)) {
                jsonRequest.put("app_code", SDKAPIParams.sApiAppCode);
            }

            return MinSDKHttpUtils.httpPostWithJson(minGameReportApi, jsonRequest.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Only the two known endpoints produce a log line; any other URL logs nothing.
        if (TextUtils.equals("https://media-data-report.example/media-data/yyb/reportminigameexposure", minGameReportApi)) {
            YYBMinSDKLogger.info("RequestMinGameExposureExecutor onPostExecute 曝光接口上报结果 result : " + result);
        } else if (TextUtils.equals("https://media-data-report.example/media-data/yyb/reportminigameclick", minGameReportApi)) {
            YYBMinSDKLogger.info("RequestMinGameExposureExecutor onPostExecute 点击接口上报结果 result : " + result);
        }
    }


}
