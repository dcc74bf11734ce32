/*
 * Turns a JSON event string into an EventBean, reading "properties" into a nested AppStartBean and
 * "lib" into a LibBean. A missing key becomes 0, an empty string or false. The class also has a
 * null-aware string getter and a tab-indenting pretty-printer that tracks whether it is inside a
 * quoted string.
 */
package com.valvavia.analytics.android.sdk.util;

import android.text.TextUtils;

import com.valvavia.analytics.android.sdk.mode.AppStartBean;
import com.valvavia.analytics.android.sdk.mode.EventBean;
import com.valvavia.analytics.android.sdk.mode.LibBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEventParser {
    /**
     * Returns null only for null or empty input; any other input yields a bean, even when parsing
     * fails partway.
     */
    public static EventBean parseEvent(String jsonString) {
        EventBean eventBean = null;
        if (!TextUtils.isEmpty(jsonString)) {
            // The bean is created before the try block, so malformed JSON returns a non-null
            // EventBean whose fields keep their defaults or hold whatever was set before the
            // failure.
            eventBean = new EventBean();
            try {
                // Throws JSONException when the text is not a JSON object, which skips every
                // setter below.
                JSONObject jsonObject = new JSONObject(jsonString);
                // 解析trackId
                eventBean.setTrackId(jsonObject.has("_track_id") ? jsonObject.getInt("_track_id") : 0);
                // 解析时间
                eventBean.setTime(jsonObject.has("time") ? jsonObject.getLong("time") : 0);
                // 解析类型
                eventBean.setType(jsonObject.has("type") ? jsonObject.getString("type") : "");
                // 解析distinctId
                eventBean.setDistinctId(jsonObject.has("distinct_id") ? jsonObject.getString("distinct_id") : "");
                // 解析事件类型
                eventBean.setEvent(jsonObject.has("event") ? jsonObject.getString("event") : "");
                // 解析sessionId
                eventBean.setSessionId(jsonObject.has("sessionId") ? jsonObject.getInt("sessionId") : 0);
                // 解析LoginId
                eventBean.setLoginId(jsonObject.has("loginId") ? jsonObject.getString("loginId") : "");
                // 解析properties
                if (jsonObject.has("properties")) {
                    // Throws if "properties" holds a non-object, which abandons this block and
                    // also skips the "lib" section.
                    JSONObject propertiesObject = jsonObject.getJSONObject("properties");
                    // The properties are always stored as an AppStartBean, whatever the event
                    // type.
                    AppStartBean appStartBean = new AppStartBean();
                    appStartBean.setDeviceId(propertiesObject.has("$device_id") ? propertiesObject.getString("$device_id") : "");
                    appStartBean.setModel(propertiesObject.has("$model") ? propertiesObject.getString("$model") : "");
                    appStartBean.setMac(propertiesObject.has("$mac") ? propertiesObject.getString("$mac") : "");
                    appStartBean.setOsVersion(propertiesObject.has("$os_version") ? propertiesObject.getString("$os_version") : "");
                    appStartBean.setAppVersion(propertiesObject.has("$app_version") ? propertiesObject.getString("$app_version") : "");
                    appStartBean.setPackageName(propertiesObject.has("$package_name") ? propertiesObject.getString("$package_name") : "");
                    appStartBean.setManufacturer(propertiesObject.has("$manufacturer") ? propertiesObject.getString("$manufacturer") : "");
                    // getString turns a numeric value into its text form, so screen sizes,
                    // durations and other numbers arrive as strings.
                    appStartBean.setScreenHeight(propertiesObject.has("$screen_height") ? propertiesObject.getString("$screen_height") : "");
                    appStartBean.setOs(propertiesObject.has("$os") ? propertiesObject.getString("$os") : "");
                    appStartBean.setScreenWidth(propertiesObject.has("$screen_width") ? propertiesObject.getString("$screen_width") : "");
                    appStartBean.setIp(propertiesObject.has("$ip") ? propertiesObject.getString("$ip") : "");
                    appStartBean.setLibVersion(propertiesObject.has("$lib_version") ? propertiesObject.getString("$lib_version") : "");
                    appStartBean.setLib(propertiesObject.has("$lib") ? propertiesObject.getString("$lib") : "");
                    // Flags go through getBoolean, so a value that cannot be read as a boolean
                    // throws and stops parsing at this field.
                    appStartBean.setWifi(propertiesObject.has("$wifi") ? propertiesObject.getBoolean("$wifi") : false);
                    appStartBean.setNetworkType(propertiesObject.has("$network_type") ? propertiesObject.getString("$network_type") : "");
                    appStartBean.setResumeFromBackground(propertiesObject.has("$resume_from_background") ? propertiesObject.getBoolean(
                            "$resume_from_background") : false);
                    appStartBean.setFirstTime(propertiesObject.has("$is_first_time") ? propertiesObject.getBoolean(
                            "$is_first_time") : false);
                    appStartBean.setScreenName(propertiesObject.has("$screen_name") ? propertiesObject.getString("$screen_name") : "");
                    appStartBean.setTitle(propertiesObject.has("$title") ? propertiesObject.getString("$title") : "");
                    appStartBean.setFirstDay(propertiesObject.has("$is_first_day") ? propertiesObject.getBoolean("$is_first_day") : false);
                    appStartBean.setImei(propertiesObject.has("$imei") ? propertiesObject.getString("$imei") : "");
                    appStartBean.setCountryIso(propertiesObject.has("$country_iso") ? propertiesObject.getString("$country_iso") : "");
                    appStartBean.setCarrier(propertiesObject.has("$carrier") ? propertiesObject.getString("$carrier") : "");
                    appStartBean.setLng(propertiesObject.has("$lng") ? propertiesObject.getString("$lng") : "");
                    appStartBean.setLat(propertiesObject.has("$lat") ? propertiesObject.getString("$lat") : "");
                    appStartBean.setWifiSsid(propertiesObject.has("$wifi_ssid") ? propertiesObject.getString("$wifi_ssid") : "");
                    appStartBean.setWifiBssid(propertiesObject.has("$wifi_bssid") ? propertiesObject.getString("$wifi_bssid") : "");
                    appStartBean.setEventDuration(propertiesObject.has("$event_duration") ? propertiesObject.getString("$event_duration") : "");
                    appStartBean.setChannel(propertiesObject.has("$channel") ? propertiesObject.getString("$channel") : "");
                    appStartBean.setAppKey(propertiesObject.has("$app_key") ? propertiesObject.getString("$app_key") : "");
                    appStartBean.setTotalSize(propertiesObject.has("$total_size") ? propertiesObject.getString("$total_size") : "");
                    appStartBean.setRemainSize(propertiesObject.has("$remain_size") ? propertiesObject.getString("$remain_size") : "");
                    appStartBean.setIsEmulator(propertiesObject.has("$isEmulator") ? propertiesObject.getString("$isEmulator") : "");
                    appStartBean.setIsRoot(propertiesObject.has("$is_root") ? propertiesObject.getString("$is_root") : "");
                    appStartBean.setReferrer(propertiesObject.has("$referrer") ? propertiesObject.getString("$referrer") : "");
                    appStartBean.setCategory(propertiesObject.has("$category") ? propertiesObject.getString("$category") : "");
                    appStartBean.setAction(propertiesObject.has("$action") ? propertiesObject.getString("$action") : "");
                    appStartBean.setLabel(propertiesObject.has("$label") ? propertiesObject.getString("$label") : "");
                    appStartBean.setValue(propertiesObject.has("$value") ? propertiesObject.getString("$value") : "");
                    // Unlike the other property keys, this key has no '$' prefix, so a
                    // "$app_crashed_reason" key would not be read.
                    appStartBean.setAppCrashedReason(propertiesObject.has("app_crashed_reason") ? propertiesObject.getString("app_crashed_reason") : "");
                    // The bean is attached only after every field has been read, so an exception
                    // in this block leaves the properties unset rather than half-filled.
                    eventBean.setProperties(appStartBean);
                }
                // 解析lib
                if (jsonObject.has("lib")) {
                    // The lib object is parsed separately and is read only when "properties"
                    // parsed without error or was absent.
                    JSONObject libObject = jsonObject.getJSONObject("lib");
                    LibBean libBean = new LibBean();
                    libBean.setLib(libObject.has("$lib") ? libObject.getString("$lib") : "");
                    libBean.setLibVersion(libObject.has("$lib_version") ? libObject.getString("$lib_version") : "");
                    libBean.setAppVersion(libObject.has("$app_version") ? libObject.getString("$app_version") : "");
                    libBean.setLibMethod(libObject.has("$lib_method") ? libObject.getString("$lib_method") : "");
                    libBean.setLibDetail(libObject.has("$lib_detail") ? libObject.getString("$lib_detail") : "");
                    eventBean.setLib(libBean);
                }
            } catch (JSONException e) {
                // The exception is only printed; callers cannot tell a failed parse from a sparse
                // event except by inspecting fields.
                e.printStackTrace();
            }
        }
        return eventBean;
    }


    // 获取JSON字符串，如果键不存在或对应的值为null，返回null
    public static String getStringOrNull(JSONObject obj, String key) throws JSONException {
        // The isNull check makes an explicit JSON null come back as null, the same as a missing
        // key, instead of as the text "null" that getString would give.
        return obj.has(key) && !obj.isNull(key) ? obj.getString(key) : null;
    }

    /**
     * Appends one tab per level; a zero or negative indent appends nothing.
     */
    private static void appendIndent(final StringBuilder sb, final int indent) {
        try {
            for (int i = 0; i < indent; i++) {
                sb.append('\t');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null or empty input. Other input is reformatted character by character, and
     * its existing whitespace is kept, so already-indented JSON gains extra whitespace.
     */
    public static String formatJson(final String json) {
        String result = "";
        try {
            if (json != null && !"".equals(json)) {
                StringBuilder sb = new StringBuilder();
                //缩进数
                int indent = 0;
                //是否正在引号内
                boolean inQuotationMarks = false;
                // Holds the previous character, so a quote or comma right after a backslash is
                // treated as escaped. A backslash that is itself escaped is not kept.
                char last = 0;
                for (int i = 0; i < json.length(); i++) {
                    char current = json.charAt(i);
                    switch (current) {
                        // Outside strings, an opening bracket is followed by a newline and one
                        // more indent level; inside strings it is copied unchanged.
                        case '{':
                        case '[':
                            sb.append(current);
                            if (!inQuotationMarks) {
                                sb.append('\n');
                                indent++;
                                appendIndent(sb, indent);
                            }
                            break;
                        // A closing bracket goes on its own line one level shallower; with
                        // unbalanced input the indent can drop below zero, and those lines then
                        // get no tabs.
                        case '}':
                        case ']':
                            if (!inQuotationMarks) {
                                sb.append('\n');
                                indent--;
                                appendIndent(sb, indent);
                            }
                            sb.append(current);
                            break;
                        // A comma outside strings starts a new line at the current depth; a comma
                        // inside a string or right after a backslash is kept inline.
                        case ',':
                            sb.append(current);
                            //逗号转义检测
                            if (last != '\\' && !inQuotationMarks) {
                                sb.append('\n');
                                appendIndent(sb, indent);
                            }
                            break;
                        // Each unescaped quote flips the in-string state, and that state decides
                        // whether the cases above add line breaks.
                        case '"':
                            sb.append(current);
                            //判断是否在引号内
                            if (last != '\\') {
                                inQuotationMarks = !inQuotationMarks;
                            }
                            break;
                        default:
                            sb.append(current);
                            break;
                    }
                    // For the text "\\" followed by a quote, the second backslash resets last to
                    // 0, so the quote closes the string; without this reset the quote would count
                    // as escaped and everything after it would be treated as inside a string.
                    last = (current == '\\' && last == '\\') ? 0 : current;
                }
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
