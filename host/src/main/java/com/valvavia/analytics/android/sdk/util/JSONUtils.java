/*
 * Converts a JSON event log string into an AppCommonBean by copying known top-level keys and the
 * keys of a nested "properties" object into the bean and its AppBaseBeanV2, using an empty string
 * or 0 when a key is absent. Also provides an optional string lookup that returns null, a
 * boolean-to-int mapping used for the first-day flag, and a character-scanning pretty-printer that
 * indents JSON with tabs. All methods are static and share no state.
 */
package com.valvavia.analytics.android.sdk.util;

import android.text.TextUtils;

import com.valvavia.analytics.android.sdk.mode.AppCommonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java 和 JSON 交互的工具。
 */
public class JSONUtils {

    /**
     * 将json字符串转化为APP日志所需要的bean值
     * @param jsonStr json字符串
     * @return 转化后的bean,json字符串为空时返回null
     */
    public static AppCommonBean jsonToAppCommonBean(String jsonStr){
        // TextUtils.isEmpty is true for both null and a zero-length string, so either input yields
        // null rather than an empty bean.
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        // The bean is created before parsing, so a JSONException partway through still returns it,
        // with every field set before the failing key kept.
        AppCommonBean mAppCommonBean = new AppCommonBean();
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject(jsonStr);
            // Each has-check supplies a default only when the key is missing. A present key
            // holding a value that cannot be read as the requested type, such as "time":"abc",
            // makes the getter throw, which jumps to the catch and skips all later fields.
            mAppCommonBean.getAppBaseBeanV2().setEvent_time(jsonObject.has("time")?jsonObject.getLong("time"):0);
            mAppCommonBean.setType(jsonObject.has("type")?jsonObject.getString("type"):"");
            mAppCommonBean.setEvent(jsonObject.has("event")?jsonObject.getString("event"):"");
            mAppCommonBean.getAppBaseBeanV2().setUid(jsonObject.has("loginId")?jsonObject.getString("loginId"):"");
            mAppCommonBean.getAppBaseBeanV2().setSessionid(jsonObject.has("sessionId")?jsonObject.getString("sessionId"):"");
            //properties集合
            if (jsonObject.has("properties")) {
                // If "properties" exists but is not an object, getJSONObject throws and none of
                // the fields below are set.
                JSONObject properties = jsonObject.getJSONObject("properties");
                mAppCommonBean.getAppBaseBeanV2().setSdk_version(properties.has("$lib_version")?properties.getString("$lib_version"):"");
                mAppCommonBean.getAppBaseBeanV2().setProduct_id(properties.has("$app_key")?properties.getString("$app_key"):"");
                mAppCommonBean.getAppBaseBeanV2().setApp_version(properties.has("$app_version")?properties.getString("$app_version"):"");
                mAppCommonBean.getAppBaseBeanV2().setApp_package(properties.has("$package_name")?properties.getString("$package_name"):"");
                mAppCommonBean.getAppBaseBeanV2().setScreen_width(properties.has("$screen_width")?properties.getString("$screen_width"):"");
                mAppCommonBean.getAppBaseBeanV2().setScreen_height(properties.has("$screen_height")?properties.getString("$screen_height"):"");
                mAppCommonBean.getAppBaseBeanV2().setOs(properties.has("$os")?properties.getString("$os"):"");
                mAppCommonBean.getAppBaseBeanV2().setOs_version(properties.has("$os_version")?properties.getString("$os_version"):"");
                //如果没有标记此字段则标准值为未root
                mAppCommonBean.getAppBaseBeanV2().setOs_root(properties.has("$is_root")?properties.getInt("$is_root"):0);
                mAppCommonBean.getAppBaseBeanV2().setIs_simulator(properties.has("$isEmulator")?properties.getInt("$isEmulator"):0);
                mAppCommonBean.getAppBaseBeanV2().setBrand(properties.has("$manufacturer")?properties.getString("$manufacturer"):"");
                mAppCommonBean.getAppBaseBeanV2().setModel(properties.has("$model")?properties.getString("$model"):"");
                mAppCommonBean.getAppBaseBeanV2().setIp(properties.has("$ip")?properties.getString("$ip"):"");

                // Location fields are never read from the JSON; they are blanked only when a
                // properties object is present.
                mAppCommonBean.getAppBaseBeanV2().setLongitude("");
                mAppCommonBean.getAppBaseBeanV2().setLatitude("");
                mAppCommonBean.getAppBaseBeanV2().setCountry("");
                mAppCommonBean.getAppBaseBeanV2().setProvince("");
                mAppCommonBean.getAppBaseBeanV2().setCity("");
                
                mAppCommonBean.getAppBaseBeanV2().setBrowser(properties.has("$browser")?properties.getString("$browser"):"");
                mAppCommonBean.getAppBaseBeanV2().setBrowser_version(properties.has("$browser_version")?properties.getString("$browser_version"):"");
                mAppCommonBean.getAppBaseBeanV2().setUser_agent(properties.has("$ua")?properties.getString("$ua"):"");
                mAppCommonBean.getAppBaseBeanV2().setCookie(properties.has("$cookie")?properties.getString("$cookie"):"");
                mAppCommonBean.getAppBaseBeanV2().setAndroid_id(properties.has("$android_id")?properties.getString("$android_id"):"");
                mAppCommonBean.getAppBaseBeanV2().setNetwork_type(properties.has("$network_type")?properties.getString("$network_type"):"");
                mAppCommonBean.getAppBaseBeanV2().setCarrier(properties.has("$carrier")?properties.getString("$carrier"):"");
                // A missing "$is_first_day" is treated as false and stored as 0, while true is
                // stored as 1.
                mAppCommonBean.getAppBaseBeanV2().setIs_first_day(getValueByBoolean(properties.has("$is_first_day")?properties.getBoolean("$is_first_day"):false));
                mAppCommonBean.getAppBaseBeanV2().setEvent_properties(properties.has("event_properties")?properties.getString("event_properties"):"");
                mAppCommonBean.setCrashed_reason(properties.has("app_crashed_reason")?properties.getString("app_crashed_reason"):"");
            }
        } catch (JSONException e) {
            // The failure is only printed, so callers cannot tell a partly filled bean from a
            // complete one.
            e.printStackTrace();
        }
        return mAppCommonBean;
    }

    /**
     * 查询可选的字符串Key
     *
     * @param object 查询的JSONObject
     * @param key    查询的Key
     * @return 查询的Key对应的值
     * @throws JSONException 运行异常
     */
    public static String optionalStringKey(JSONObject object, String key) throws JSONException {
        // The isNull check makes a key holding JSON null return Java null instead of reaching
        // getString.
        if (object.has(key) && !object.isNull(key)) {
            return object.getString(key);
        } else {
            return null;
        }
    }

    /**
     * Appends one tab per indent level; with zero or a negative indent the loop does not run and
     * nothing is appended.
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                sb.append('\t');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化JSON,使其更加容易阅读
     *
     * @param jsonStr 需要格式化的json
     * @return 排版后的json
     */
    public static String formatJson(String jsonStr) {
        try {
            // Null or empty input returns an empty string instead of being scanned.
            if (null == jsonStr || "".equals(jsonStr)) return "";
            StringBuilder sb = new StringBuilder();
            // last and current hold the previous and current characters so an escaped quote can be
            // recognised.
            char last = '\0';
            char current = '\0';
            int indent = 0;
            boolean isInQuotationMarks = false;
            for (int i = 0; i < jsonStr.length(); i++) {
                // A backslash that is itself escaped does not escape the next character.
                last = (current == '\\' && last == '\\') ? '\0' : current;
                current = jsonStr.charAt(i);
                switch (current) {
                    case '"':
                        // Example: for string content \\" the second backslash resets last to
                        // '\0', so the quote counts as unescaped and closes the string.
                        if (last != '\\') {
                            isInQuotationMarks = !isInQuotationMarks;
                        }
                        sb.append(current);
                        break;
                    case '{':
                    case '[':
                        sb.append(current);
                        // Braces and brackets inside quoted strings are copied unchanged, without
                        // a line break or indent change.
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            indent++;
                            addIndentBlank(sb, indent);
                        }
                        break;
                    case '}':
                    case ']':
                        if (!isInQuotationMarks) {
                            sb.append('\n');
                            // Indent is lowered before the closing bracket is written, so it lines
                            // up with its opener: {"a":1} becomes {, then a tab and "a":1, then }
                            // on its own line.
                            indent--;
                            addIndentBlank(sb, indent);
                        }
                        sb.append(current);
                        break;
                    case ',':
                        sb.append(current);
                        // A comma outside a string starts a new line at the current indent,
                        // putting each element or member on its own line.
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n');
                            addIndentBlank(sb, indent);
                        }
                        break;
                    default:
                        // Existing whitespace is copied as is, so already formatted input keeps
                        // its own spacing next to the added breaks and tabs.
                        sb.append(current);
                }
            }

            return sb.toString();

        } catch (Exception e) {
            // Any runtime exception during formatting makes the method return an empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps true to 1 and false to 0, the integer form in which jsonToAppCommonBean stores the
     * first-day flag.
     */
    public static int getValueByBoolean(boolean isTrue){
        if(isTrue){
            return 1;
        }else{
            return 0;
        }
    }

}
