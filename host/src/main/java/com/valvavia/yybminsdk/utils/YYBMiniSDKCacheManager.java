package com.valvavia.yybminsdk.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 类描述：小游戏详情的内存缓存，以 appID 为键
 * Entries are saved on a worker thread and read on the main thread.
 */
public class YYBMiniSDKCacheManager {

    private static YYBMiniSDKCacheManager instance;

    private final Map<String, JSONObject> miniGameDetailInfoCacheMap = new ConcurrentHashMap<>();

    private YYBMiniSDKCacheManager() {
    }

    public static synchronized YYBMiniSDKCacheManager getInstance() {
        if (instance == null) {
            instance = new YYBMiniSDKCacheManager();
        }
        return instance;
    }

    public Map<String, JSONObject> getMiniGameDetailInfoCacheMap() {
        return miniGameDetailInfoCacheMap;
    }

    /**
     * A detail without an appID is not cached; a later detail replaces an earlier one.
     */
    public void saveMiniGameDetailInMap(JSONObject miniGameDetailJson) {
        if (miniGameDetailJson == null) {
            return;
        }
        String appID = miniGameDetailJson.optString("appID");
        if (TextUtils.isEmpty(appID)) {
            return;
        }
        miniGameDetailInfoCacheMap.put(appID, miniGameDetailJson);
        YYBMinSDKLogger.info("YYBMiniSDKCacheManager saveMiniGameDetailInMap appID : " + appID);
    }
}
