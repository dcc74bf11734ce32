/*
 * Drives exposure and click reporting for mini games. Exposure takes brief entries (app ID, card
 * position, scene and card IDs) and queries their details asynchronously. It then stamps the
 * position fields on each result, caches it and posts it to the exposure endpoint; on an empty
 * response it reports whatever the cache already holds. Click looks in the same cache first: on a
 * hit it launches the game and reports the click, and on a miss it queries, caches, reports
 * exposure, launches and reports the click. The H5 entry points accept either brief entries
 * (dataType 0) or full detail objects (dataType 1) and route into these flows, with network work
 * going through AsyncExecutor.
 */
package com.valvavia.yybminsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.yybminsdk.bean.YYBMinSimpleDetailBean;
import com.valvavia.yybminsdk.http.AsyncExecutor;
import com.valvavia.yybminsdk.http.RequestMinGameExposureExecutor;
import com.valvavia.yybminsdk.http.RequestMinGameInfoExecutor;
import com.valvavia.yybminsdk.impl.OnRequestMinGameInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据programWxAppId 查询该小游戏的信息
 * 再将查询到的小游戏信息进行各项事件上报
 */
public class YYBMinSDKMatrix {

    /**
     * Created lazily by getInstance. The class holds no other state; the shared data lives in the
     * cache manager.
     */
    private static YYBMinSDKMatrix instance;

    private YYBMinSDKMatrix() {
    }

    public static YYBMinSDKMatrix getInstance() {
        if (instance == null) {
            instance = new YYBMinSDKMatrix();
        }
        return instance;
    }

    /**
     * 此方法会通过接口查询小游戏详情
     * 成功后会进行曝光上报以及本地缓存
     */
    public void minGameExposure(List<YYBMinSimpleDetailBean> yybMinSimpleDetailBeanList) {
        // A null or empty list returns before any request is made.
        try {
            if (yybMinSimpleDetailBeanList == null || yybMinSimpleDetailBeanList.size() <= 0) {
                YYBMinSDKLogger.info("YYBMinSDKMatrix minGameExposure programWxAppIdArray 传入空！");
                return;
            }
            YYBMinSDKLogger.info("YYBMinSDKMatrix minGameExposure 开始调用接口查询小程序的详细信息");
            // Maps each app ID to its bean so that pos and card data can be matched to the
            // response by appID. If an app ID appears twice, the map keeps only the last bean, but
            // the ID is still sent twice in the request list.
            Map<String, YYBMinSimpleDetailBean> localYYBMinSimpleDetailMap = new HashMap<>();
            List<String> programWxAppIdArray = new ArrayList<>();
            String sceneID = "";
            String cardID = "";
            for (YYBMinSimpleDetailBean yybMinSimpleDetailBean : yybMinSimpleDetailBeanList) {
                programWxAppIdArray.add(yybMinSimpleDetailBean.programWxAppId);
                localYYBMinSimpleDetailMap.put(yybMinSimpleDetailBean.programWxAppId, yybMinSimpleDetailBean);
                // Overwritten on every pass, so the single request carries the sceneID and cardID
                // of the last bean in the list.
                sceneID = yybMinSimpleDetailBean.sceneID;
                cardID = yybMinSimpleDetailBean.cardID;
            }

            RequestMinGameInfoExecutor requestMinGameInfoExecutor = new RequestMinGameInfoExecutor(sceneID, cardID, programWxAppIdArray, new OnRequestMinGameInfoResult() {
                @Override
                public void onResult(JSONArray miniGameDetailInfoArray) {
                    try {
                        // An empty or missing response falls back to the cache. Cached entries are
                        // reported in request order and uncached IDs are skipped; nothing is sent
                        // when none match or the cache is empty. Cached objects are not stamped
                        // with this call's positions, so they keep the values stored earlier.
                        if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() <= 0) {
                            //如果此时接口返回异常
                            Map<String, JSONObject> miniGameDetailInfoCacheMap = YYBMiniSDKCacheManager.getInstance().getMiniGameDetailInfoCacheMap();
                            if (miniGameDetailInfoCacheMap != null && miniGameDetailInfoCacheMap.size() > 0) {
                                JSONArray minGameResultArray = new JSONArray();
                                //根据传入的programWxAppId信息顺序 返回小游戏信息
                                for (YYBMinSimpleDetailBean item : yybMinSimpleDetailBeanList) {
                                    //遍历请求的小程序
                                    if (miniGameDetailInfoCacheMap.containsKey(item.programWxAppId)) {
                                        //缓存中存在
                                        JSONObject jsonObject = miniGameDetailInfoCacheMap.get(item.programWxAppId);
                                        minGameResultArray.put(jsonObject);
                                    }
                                }
                                if (minGameResultArray.length() > 0) {
                                    reportMinGameExposure(minGameResultArray);
                                }
                            }
                            return;
                        }
                        YYBMinSDKLogger.info("YYBMinSDKMatrix minGameExposure onResult 接口查询到数据，进行本地缓存与曝光上报");
                        // Position and scene data are bound before saving. A later click on a
                        // cached entry reports the click's own values instead.
                        JSONArray minGameResultArray = buildDetailArrayWithPosCardInfo(localYYBMinSimpleDetailMap, miniGameDetailInfoArray);
                        saveJsonCacheAndReportExposureApi(minGameResultArray);
                    } catch (Exception e) {
                        YYBMinSDKLogger.error("YYBMinSDKMatrix Exception : " + e.getMessage());
                    }
                }
            });
            // The query runs through AsyncExecutor, so this method returns before any result
            // arrives.
            AsyncExecutor asyncExecutor = new AsyncExecutor();
            asyncExecutor.execute(requestMinGameInfoExecutor);
        } catch (Exception e) {
            YYBMinSDKLogger.error("YYBMinSDKMatrix Exception : " + e.getMessage());
        }

    }

    /**
     * 此方法会通过缓存或接口查询小游戏详情
     * 成功后会进行点击上报以及本地缓存(如果没有缓存)
     * 最后会启动拉起小游戏
     */
    public void minGameClick(Context context, YYBMinSimpleDetailBean yybMinSimpleDetailBean) {
        // A bean without an app ID cannot be looked up, so the call ends with a log line and no
        // toast.
        if (yybMinSimpleDetailBean == null ||
                TextUtils.isEmpty(yybMinSimpleDetailBean.programWxAppId)) {
            YYBMinSDKLogger.info("YYBMinSDKApiManager requestMinGameInfo programWxAppId is Empty");
            return;
        }
        JSONObject miniGameDetailJSONObj = null;
        Map<String, JSONObject> miniGameDetailInfoCacheMap = YYBMiniSDKCacheManager.getInstance().getMiniGameDetailInfoCacheMap();
        if (miniGameDetailInfoCacheMap != null && miniGameDetailInfoCacheMap.size() > 0) {
            if (miniGameDetailInfoCacheMap.containsKey(yybMinSimpleDetailBean.programWxAppId)) {
                miniGameDetailJSONObj = miniGameDetailInfoCacheMap.get(yybMinSimpleDetailBean.programWxAppId);
            }
        }

        // On a cache hit, the launch happens before the click's data is applied. No exposure
        // report and no new query are made.
        if (miniGameDetailJSONObj != null) {
            //缓存中存在信息则进行点击上报 启动小程序
            YYBMinSDKLogger.info("YYBMinSDKMatrix minGameClick 从缓存中查到数据，1.启动小游戏，2.并进行点击上报");
            launchMinProgram(context, miniGameDetailJSONObj);

            //用传入的sceneID和cardID覆盖缓存中的值
            JSONArray minGameClickResultArray = new JSONArray();
            try {
                // Empty or null IDs are written as an empty string rather than keeping the cached
                // value. buildDetailArrayWithPosCardInfo behaves differently: it keeps existing
                // IDs when the bean's IDs are empty.
                miniGameDetailJSONObj.put("sceneID", !TextUtils.isEmpty(yybMinSimpleDetailBean.sceneID) ? yybMinSimpleDetailBean.sceneID : "");
                miniGameDetailJSONObj.put("cardID", !TextUtils.isEmpty(yybMinSimpleDetailBean.cardID) ? yybMinSimpleDetailBean.cardID : "");
                miniGameDetailJSONObj.put("posCard", yybMinSimpleDetailBean.posCard);
                miniGameDetailJSONObj.put("posInCard", yybMinSimpleDetailBean.posInCard);
            } catch (Exception e) {
                YYBMinSDKLogger.error("insert sceneID cardID Exception : " + e.getMessage());
            }
            // If one of the puts above failed, the object is still reported with whichever fields
            // were set before the failure.
            minGameClickResultArray.put(miniGameDetailJSONObj);
            reportMinGameClick(minGameClickResultArray);
        } else {
            YYBMinSDKLogger.info("YYBMinSDKMatrix minGameClick 开始调用接口查询小程序的详细信息 " +
                    "传入的小程序微信appId : " + yybMinSimpleDetailBean.programWxAppId);
            List<String> programWxAppIdArray = new ArrayList<>();
            programWxAppIdArray.add(yybMinSimpleDetailBean.programWxAppId);
            // On a cache miss, the query is sent for this single app ID with the bean's scene and
            // card IDs.
            RequestMinGameInfoExecutor requestMinGameInfoExecutor = new RequestMinGameInfoExecutor(yybMinSimpleDetailBean.sceneID, yybMinSimpleDetailBean.cardID, programWxAppIdArray, new OnRequestMinGameInfoResult() {
                @Override
                public void onResult(JSONArray miniGameDetailInfoArray) {
                    try {
                        // The toast depends on connectivity at the moment the response is handled:
                        // with a network, the message blames the interface; without one, it blames
                        // the connection.
                        if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() <= 0) {
                            //如果此时接口返回异常
                            if (YYBMinSDKDeviceUtils.isNetworkAvailable(context)) {
                                YYBMinSDKToast.show(context, "启动小游戏失败:接口异常请重试");
                            } else {
                                YYBMinSDKToast.show(context, "启动小游戏失败:网络未连接");
                            }
                            return;
                        }
                        YYBMinSDKLogger.info("YYBMinSDKMatrix minGameClick 接口查询到小程序详细信息，1.曝光上报2.数据缓存3.小程序点击4.点击上报");
                        // Only the first element of the response is launched, while the whole
                        // stamped response is reported as the click.
                        JSONObject minGameDetailJSONObject = miniGameDetailInfoArray.getJSONObject(0);
                        //构建数组信息 将其分为批量结构 为了进行曝光上报和数据缓存逻辑
                        Map<String, YYBMinSimpleDetailBean> localYYBMinSimpleDetailMap = new HashMap<>();
                        localYYBMinSimpleDetailMap.put(yybMinSimpleDetailBean.programWxAppId, yybMinSimpleDetailBean);
                        // Stamping happens before caching, so later cache hits start from these
                        // pos values. Caching and exposure then run on a worker while the launch
                        // and the click report follow at once, so the click request can go out
                        // before the cache is filled.
                        JSONArray minGameResultArray = buildDetailArrayWithPosCardInfo(localYYBMinSimpleDetailMap, miniGameDetailInfoArray);
                        //缓存并上报曝光
                        saveJsonCacheAndReportExposureApi(minGameResultArray);
                        //启动该小游戏
                        launchMinProgram(context, minGameDetailJSONObject);
                        //根据游戏信息进行点击上报
                        reportMinGameClick(minGameResultArray);
                    } catch (Exception e) {
                        YYBMinSDKLogger.error("minGameClick Exception : " + e.getMessage());
                        // Any exception here, including a malformed first element, ends in a
                        // generic failure toast. Steps that already started are not undone.
                        YYBMinSDKToast.show(context, "启动小游戏失败");
                    }
                }
            });
            AsyncExecutor asyncExecutor = new AsyncExecutor();
            asyncExecutor.execute(requestMinGameInfoExecutor);
        }
    }

    /**
     * @param dataType                为0时 为小游戏简要信息集合 为1时 为小游戏json详情集合
     * @param miniGameDetailInfoArray 小游戏json信息集合
     */
    public void minGameExposureFromH5(int dataType, JSONArray miniGameDetailInfoArray) {
        // dataType 0 rebuilds brief beans and goes through the full query-and-stamp exposure flow.
        // dataType 1 treats the objects as full details and caches and reports them directly, with
        // no query and no stamping. Any other value does nothing.
        try {
            if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() <= 0) {
                YYBMinSDKLogger.info("YYBMinSDKMatrix minGameExposureFromH5 miniGameDetailInfoArray传入空！");
                return;
            }
            if (dataType == 0) {
                List<YYBMinSimpleDetailBean> yybMinSimpleDetailList = new ArrayList<>();
                for (int i = 0; i < miniGameDetailInfoArray.length(); i++) {
                    JSONObject minGameDetailJSONObject = miniGameDetailInfoArray.getJSONObject(i);
                    String programWxAppId = minGameDetailJSONObject.optString("appID");
                    // Missing positions default to 1 and missing IDs to empty strings. A missing
                    // appID gives an empty programWxAppId.
                    int posCard = minGameDetailJSONObject.optInt("posCard", 1);
                    int posInCard = minGameDetailJSONObject.optInt("posInCard", 1);
                    String sceneID = minGameDetailJSONObject.optString("sceneID", "");
                    String cardID = minGameDetailJSONObject.optString("cardID", "");
                    yybMinSimpleDetailList.add(new YYBMinSimpleDetailBean(programWxAppId, posCard, posInCard, sceneID, cardID));
                }
                minGameExposure(yybMinSimpleDetailList);
            } else if (dataType == 1) {
                saveJsonCacheAndReportExposureApi(miniGameDetailInfoArray);
            }
        } catch (Exception e) {
            YYBMinSDKLogger.error("YYBMinSDKMatrix minGameExposureFromH5 Exception : " + e.getMessage());
        }
    }

    /**
     * @param dataType                为0时 为小游戏简要信息集合 为1时 为小游戏json详情集合
     * @param miniGameDetailInfoArray 小游戏json信息集合
     */
    public void minGameClickFromH5(Context context, int dataType, JSONArray miniGameDetailInfoArray) {
        // For dataType 0 only the first array element is used, and it goes through minGameClick
        // with its cache lookup.
        try {
            if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() <= 0) {
                YYBMinSDKLogger.info("YYBMinSDKMatrix minGameExposureFromH5 miniGameDetailInfoArray传入空！");
                return;
            }
            if (dataType == 0) {
                JSONObject minGameDetailJSONObject = miniGameDetailInfoArray.getJSONObject(0);
                String programWxAppId = minGameDetailJSONObject.optString("appID");
                int posCard = minGameDetailJSONObject.optInt("posCard", 1);
                int posInCard = minGameDetailJSONObject.optInt("posInCard", 1);
                String sceneID = minGameDetailJSONObject.optString("sceneID", "");
                String cardID = minGameDetailJSONObject.optString("cardID", "");
                YYBMinSimpleDetailBean yybMinSimpleDetailBean = new YYBMinSimpleDetailBean(programWxAppId, posCard, posInCard, sceneID, cardID);
                minGameClick(context, yybMinSimpleDetailBean);
            } else if (dataType == 1) {
                // For dataType 1 the first object is launched but the whole array is reported as
                // clicks, and the cache is not touched.
                JSONObject jsonObject = miniGameDetailInfoArray.getJSONObject(0);
                launchMinProgram(context, jsonObject);
                //根据游戏信息进行点击上报
                reportMinGameClick(miniGameDetailInfoArray);
            }
        } catch (Exception e) {
            YYBMinSDKLogger.error("YYBMinSDKMatrix minGameExposureFromH5 Exception : " + e.getMessage());
        }
    }

    /**
     * 缓存json数据 并进行曝光上报
     *
     * @param miniGameDetailInfoArray 游戏信息数组
     */
    private void saveJsonCacheAndReportExposureApi(JSONArray miniGameDetailInfoArray) {
        // Caching and reporting share one worker, so the exposure request starts only after every
        // entry has been saved.
        AsyncExecutor asyncExecutor = new AsyncExecutor();
        asyncExecutor.execute(new AsyncExecutor.Worker<Object>() {
            @Override
            protected Object doInBackground() {
                try {
                    if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() <= 0) {
                        return null;
                    }
                    //保存数据
                    for (int i = 0; i < miniGameDetailInfoArray.length(); i++) {
                        // optJSONObject yields null for an element that is not a JSONObject, and
                        // that null is passed to the cache manager as is.
                        JSONObject miniGameDetailJson = miniGameDetailInfoArray.optJSONObject(i);
                        //将小游戏详情进行本地缓存
                        YYBMiniSDKCacheManager.getInstance().saveMiniGameDetailInMap(miniGameDetailJson);
                    }
                    reportMinGameExposure(miniGameDetailInfoArray);
                } catch (Exception e) {
                    YYBMinSDKLogger.error("YYBMinSDKMatrix Exception : " + e.getMessage());
                }
                return null;
            }
        });
    }

    /**
     * 进行曝光上报
     *
     * @param miniGameDetailInfoArray 游戏信息数组
     */
    private void reportMinGameExposure(JSONArray miniGameDetailInfoArray) {
        // Empty input sends nothing and only logs an error.
        if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() <= 0) {
            YYBMinSDKLogger.error("YYBMinSDKMatrix reportMinGameExposure miniGameDetailInfoArray is Empty!");
            return;
        }
        YYBMinSDKLogger.info("YYBMinSDKMatrix reportMinGameExposure 开始进行接口上报曝光");
        // The whole array goes out as one request to the exposure endpoint.
        RequestMinGameExposureExecutor requestMinGameExposureExecutor = new RequestMinGameExposureExecutor(miniGameDetailInfoArray, "https://media-data-report.example/media-data/yyb/reportminigameexposure");
        AsyncExecutor asyncExecutor = new AsyncExecutor();
        asyncExecutor.execute(requestMinGameExposureExecutor);
    }

    /**
     * 进行点击上报
     */
    private void reportMinGameClick(JSONArray miniGameDetailInfoArray) {
        // Uses the same executor class as the exposure report and differs only in the endpoint. An
        // empty array sends nothing.
        if (miniGameDetailInfoArray == null || miniGameDetailInfoArray.length() <= 0) {
            YYBMinSDKLogger.error("YYBMinSDKMatrix reportMinGameExposure miniGameDetailInfoArray is Empty!");
            return;
        }
        YYBMinSDKLogger.info("YYBMinSDKMatrix reportMinGameExposure 开始进行接口上报点击");
        RequestMinGameExposureExecutor requestMinGameExposureExecutor = new RequestMinGameExposureExecutor(miniGameDetailInfoArray, "https://media-data-report.example/media-data/yyb/reportminigameclick");
        AsyncExecutor asyncExecutor = new AsyncExecutor();
        asyncExecutor.execute(requestMinGameExposureExecutor);
    }

    /**
     * 拉起已创建小游戏
     */
    private void launchMinProgram(Context context, JSONObject gameDetailJson) {
        try {
            YYBMinSDKLogger.info("YYBMinSDKMatrix launchMinProgram 启动微信小游戏 gameDetailJson : " + gameDetailJson);
            // Without a detailInfo object nothing is launched and no error is logged. A missing
            // userName, wechatAppPath or extData is passed on as an empty string.
            JSONObject detailInfo = gameDetailJson.optJSONObject("detailInfo");
            if (detailInfo != null) {
                String userName = detailInfo.optString("userName");
                String wechatAppPath = detailInfo.optString("wechatAppPath");
                String extData = detailInfo.optString("extData");
                YYBMinSDKWxUtils.launchMinProgram(context, userName, wechatAppPath, extData);
            }
        } catch (Exception e) {
            YYBMinSDKLogger.error("YYBMinSDKMatrix launchMinProgram Exception : " + e.getMessage());
        }
    }

    /**
     * 构建数组信息 将其分为批量结构 为了进行曝光上报和数据缓存逻辑
     *
     * @param localYYBMinSimpleDetailMap localYYBMinSimpleDetailMap
     * @param miniGameDetailInfoArray    miniGameDetailInfoArray
     * @return JSONArray
     */
    private JSONArray buildDetailArrayWithPosCardInfo(Map<String, YYBMinSimpleDetailBean> localYYBMinSimpleDetailMap, JSONArray miniGameDetailInfoArray) {
        //此处进行每个小程序的pos位的绑定
        JSONArray minGameResultArray = new JSONArray();
        // getString throws for an element without appID, and the catch then returns the entries
        // built so far. For example, with three elements where the second lacks appID, the result
        // holds only the first.
        try {
            for (int i = 0; i < miniGameDetailInfoArray.length(); i++) {
                JSONObject miniGameDetailJSONObject = miniGameDetailInfoArray.getJSONObject(i);
                //遍历查到的小程序 绑定pos与card(在曝光和点击上报中会有用到)
                String appID = miniGameDetailJSONObject.getString("appID");
                // Entries whose appID was not in the request map are kept unchanged.
                if (localYYBMinSimpleDetailMap.containsKey(appID)) {
                    YYBMinSimpleDetailBean yybMinSimpleDetailBean = localYYBMinSimpleDetailMap.get(appID);
                    if (yybMinSimpleDetailBean != null) {
                        // Positions are always overwritten, while sceneID and cardID are written
                        // only when the bean's values are non-empty, so any existing values in the
                        // response survive.
                        miniGameDetailJSONObject.put("posCard", yybMinSimpleDetailBean.posCard);
                        miniGameDetailJSONObject.put("posInCard", yybMinSimpleDetailBean.posInCard);
                        if (!TextUtils.isEmpty(yybMinSimpleDetailBean.sceneID)) {
                            miniGameDetailJSONObject.put("sceneID", yybMinSimpleDetailBean.sceneID);
                        }
                        if (!TextUtils.isEmpty(yybMinSimpleDetailBean.cardID)) {
                            miniGameDetailJSONObject.put("cardID", yybMinSimpleDetailBean.cardID);
                        }
                    }
                }
                // The response objects are changed in place, and these same objects are collected
                // here. Callers holding the input array therefore see the stamped values too.
                minGameResultArray.put(miniGameDetailJSONObject);
            }
        } catch (Exception e) {
            YYBMinSDKLogger.error("YYBMinSDKMatrix buildDetailArrayWithPosCardInfo Exception : " + e.getMessage());
        }
        return minGameResultArray;
    }
}
