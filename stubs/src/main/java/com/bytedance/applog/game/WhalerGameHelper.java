// Stand-in for ByteDance AppLog's WhalerGameHelper: ad events passed on to AppLog.onEventV3.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WhalerGameHelper {

    public static void adButtonClick(String adType, String adPositionType, String adPosition, JSONObject otherParams) {
        report("game_ad_button_click", adType, adPositionType, adPosition, null, otherParams);
    }

    public static void adShow(String adType, String adPositionType, String adPosition, JSONObject otherParams) {
        report("game_ad_show", adType, adPositionType, adPosition, null, otherParams);
    }

    public static void adShowEnd(String adType, String adPositionType, String adPosition, String result,
                                 JSONObject otherParams) {
        report("game_ad_show_end", adType, adPositionType, adPosition, result, otherParams);
    }

    private static void report(String event, String adType, String adPositionType, String adPosition,
                               String result, JSONObject otherParams) {
        JSONObject params = new JSONObject();
        try {
            if (otherParams != null) {
                Iterator<String> keys = otherParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, otherParams.get(key));
                }
            }
            params.put("ad_type", adType);
            params.put("ad_position_type", adPositionType);
            params.put("ad_position", adPosition);
            if (result != null) {
                params.put("result", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
