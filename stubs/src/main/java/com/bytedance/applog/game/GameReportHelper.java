// Stand-in for ByteDance AppLog's GameReportHelper: game events passed on to AppLog.onEventV3.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        report("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        report("log_in", "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        report("purchase", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNumber, "payment_channel", paymentChannel, "currency", currency,
                "is_success", isSuccess, "currency_amount", currencyAmount);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess, int currencyAmount) {
        report("check_out", "content_type", contentType, "content_name", contentName, "content_id", contentId,
                "content_num", contentNumber, "is_virtual_currency", isVirtualCurrency,
                "virtual_currency", virtualCurrency, "currency", currency, "is_success", isSuccess,
                "currency_amount", currencyAmount);
    }

    public static void onEventCreateGameRole(String roleId) {
        report("create_gamerole", "gamerole_id", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        report("update_level", "level", level);
    }

    /** keysAndValues: key, value, key, value, ... */
    static void report(String event, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
