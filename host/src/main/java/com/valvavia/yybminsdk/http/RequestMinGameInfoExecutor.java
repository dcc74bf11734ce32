/*
 * Fetches the mini-game list. `doInBackground` adds fixed paging fields, an optional AppId
 * whitelist and optional scene, card and app code to the common device JSON, then posts it to the
 * list endpoint. It returns `data.appInfoList` only when the body's code is 200 and the list is
 * non-empty. `onPostExecute` runs on the main thread and passes the callback either that array or
 * an empty array, so a non-null callback never receives null.
 */
package com.valvavia.yybminsdk.http;

import android.text.TextUtils;

import com.valvavia.yybminsdk.impl.OnRequestMinGameInfoResult;
import com.valvavia.yybminsdk.utils.YYBMinSDKLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：请求小游戏信息接口
 */
public class RequestMinGameInfoExecutor extends BaseRequestExecutor<JSONArray> {

    private String sceneID;
    private String cardID;
    private List<String> programWxAppIdArray;
    private OnRequestMinGameInfoResult onRequestMinGameInfoResult;

    public RequestMinGameInfoExecutor(String sceneID, String cardID, List<String> programWxAppIdArray, OnRequestMinGameInfoResult minGameInfoResult) {
        this.sceneID = sceneID;
        this.cardID = cardID;
        this.programWxAppIdArray = programWxAppIdArray;
        this.onRequestMinGameInfoResult = minGameInfoResult;
    }

    @Override
    protected JSONArray doInBackground() {
        try {
            JSONObject jsonRequest = buildCommonRequestJSONObject();

            jsonRequest.put("dataType", 7); // 数据类型, 固定传 7
            jsonRequest.put("pageIndex", 0); // 分页级别,固定传 0


            // The page size is the larger of 10 and the whitelist size. For example, 3 ids give 10
            // and 15 ids give 15. A null or empty list sends 10 and no `whiteAppIDList`.
            if (programWxAppIdArray != null && programWxAppIdArray.size() > 0) {
                if (programWxAppIdArray.size() > 10) {
                    jsonRequest.put("pageSize", programWxAppIdArray.size());// 每页返回个数, 白名单多于10个时取白名单个数
                } else {
                    jsonRequest.put("pageSize", 10);// 每页返回个数
                }

                JSONArray jsonArray = new JSONArray();//用来存放白名单 appID
                for (String appId : programWxAppIdArray) {
                    jsonArray.put(appId);
                }
                jsonRequest.put("whiteAppIDList", jsonArray);// 白名单 appID 列表
            } else {
                jsonRequest.put("pageSize", 10);// 每页返回个数
            }


            if (!TextUtils.isEmpty(sceneID)) {
                jsonRequest.put("sceneID", sceneID); // 场景位ID
            }
            if (!TextUtils.isEmpty(cardID)) {
                jsonRequest.put("cardID", cardID); // 卡片ID
            }

            if (!TextUtils.isEmpty(SDKAPIParams.sApiAppCode)) {
                jsonRequest.put("app_code", SDKAPIParams.sApiAppCode);
            }


            String resultJson = MinSDKHttpUtils.httpPostWithJson("https://report.minsdk.example/media-data/yyb/getwxminigamelist", jsonRequest.toString());

            // A `"code_not_200:…"` string is not valid JSON, so parsing throws. The exception is
            // caught and the method returns null.
            if (!TextUtils.isEmpty(resultJson)) {
                JSONObject jsonRequestResult = new JSONObject(resultJson);
                // This checks the code field inside the body, not the HTTP status. A missing code
                // reads as 0 and counts as failure.
                if (jsonRequestResult.optInt("code") == 200) { //code：返回状态码，200 为成功
                    JSONObject jsonResultObj = jsonRequestResult.optJSONObject("data");  //data：返回数据
                    if (jsonResultObj != null) {
                        JSONArray appInfoArray = jsonResultObj.optJSONArray("appInfoList");
                        // An empty list is treated like a failure. Null is returned, and the
                        // callback still receives an empty array.
                        if (appInfoArray != null && appInfoArray.length() > 0) {
                            return appInfoArray;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        YYBMinSDKLogger.info("RequestMinGameInfoExecutor onPostExecute 接口返回小游戏详情JSONArray : " + result);

        // With no callback, the result is only logged.
        if (onRequestMinGameInfoResult != null) {
            if (result != null) {
                onRequestMinGameInfoResult.onResult(result);
            } else {
                onRequestMinGameInfoResult.onResult(new JSONArray());
            }
        }
    }
}
