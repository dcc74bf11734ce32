/*
 * Builds JSON request bodies for analytics records and hands them to the HTTP layer. Each build
 * method wraps one record in a para entry tagged with an mq table name. It then either serializes
 * that whole structure, or serializes only the record list, encrypts it with the decoded key and
 * puts the resulting string in an AppCommonBeanServerEncrypt entry under the same mq. The static
 * fields mCurrentIpType and sBusinessServerUrl are shared, mutable settings that getIp reads to
 * pick the endpoint. sendData takes a built body and passes it to HTTPServer as a PostRequest.
 */
package com.valvavia.analytics.android.sdk.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvavia.analytics.android.sdk.SALog;
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;
import com.valvavia.analytics.android.sdk.mode.AppCommonBean;
import com.valvavia.analytics.android.sdk.mode.AppCommonBeanServer;
import com.valvavia.analytics.android.sdk.mode.AppCommonBeanServerEncrypt;
import com.valvavia.analytics.android.sdk.mode.AppCrashBean;
import com.valvavia.analytics.android.sdk.mode.AppCrashCommonBean;
import com.valvavia.analytics.android.sdk.request.HTTPServer;
import com.valvavia.analytics.android.sdk.request.HttpResponseHandler;
import com.valvavia.analytics.android.sdk.request.PostRequest;
import com.valvavia.analytics.android.sdk.request.ValvaviaResponse;
import com.valvavia.analytics.android.sdk.util.AESZeroPadding;
import com.valvavia.analytics.android.sdk.util.BinaryEncoder;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 报数请求
 */
public class RequestClient {

    private final static String TAG = "RequestClient";

    // 测试环境, 正式数据不要发往此环境
    public static String SERVER_URL_TEST = "https://dssp-test.analytics.example/?opt=put&type=json";

    // 正式环境
    public static String SERVER_URL_RELEASE = "https://dssps.analytics.example/?opt=put&type=json";

    /**
     * Values of mCurrentIpType that getIp recognises; any other value makes getIp return an empty
     * string.
     */
    public static final int IP_TYPE_TEST = 0x1101;
    public static final int IP_TYPE_RELEASE = 0x1103;

    public static String TABLE_HEAD = "";

    /**
     * Shared, non-final selector read on every getIp call; it starts on the release endpoint.
     */
    public static int mCurrentIpType = IP_TYPE_RELEASE;
    /**
     * Only used when the release type is selected and the value is non-empty; give it without the
     * query part, because getIp appends that itself.
     */
    public static String sBusinessServerUrl = "";

    private RequestClient() {

    }

    /**
     * Resolves the endpoint on each call from the current settings: with IP_TYPE_RELEASE and
     * sBusinessServerUrl set to X it returns X + "/?opt=put&type=json", and with
     * sBusinessServerUrl empty it returns SERVER_URL_RELEASE.
     */
    public static String getIp() {

        String ip = "";

        switch (mCurrentIpType) {

            case IP_TYPE_TEST:
                ip = SERVER_URL_TEST;
                break;
            case IP_TYPE_RELEASE:
                if (!TextUtils.isEmpty(sBusinessServerUrl)) {
                    ip = sBusinessServerUrl + "/?opt=put&type=json";
                } else {
                    ip = SERVER_URL_RELEASE;
                }
                break;
            default:
                break;
        }
        return ip;
    }

    /**
     * Null or empty bodies are dropped without a request, so the handler is never called for them.
     * Otherwise the body is logged, wrapped in a PostRequest with the handler and passed to the
     * HTTPServer singleton; the URL is logged only after doRequest returns.
     */
    public static void sendData(String sendData, HttpResponseHandler<ValvaviaResponse> responseHandler) {
        if (TextUtils.isEmpty(sendData)) {
            return;
        }
        SALog.i(TAG, "<sendData> data:" + sendData);
        PostRequest postRequest = new PostRequest(sendData, responseHandler);
        HTTPServer.getInstance().doRequest(postRequest);
        SALog.e(postRequest.getUrl());
    }

    /**
     * Returns null for a null bean. The bean's AppBaseBeanV2 is changed in place: carrier,
     * country, province, city and event_properties are replaced by their URL-encoded forms ("New
     * York" becomes "New+York"). Building twice from the same bean therefore encodes them twice,
     * and a null in one of these fields makes URLEncoder throw.
     */
    public static String buildCommonData(AppCommonBean bean, boolean isEncrypt, String key) {

        if (bean == null) {
            return null;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        /** 未加密 */
        AppCommonBeanServer requestData = new AppCommonBeanServer();
        AppCommonBeanServer.ParaItem appCommonBeanServerParaItem = new AppCommonBeanServer.ParaItem();
        // The mq tag is read from ValvaviaDataAPI at build time; the encrypted wrapper reads it
        // again below.
        appCommonBeanServerParaItem.setMq(ValvaviaDataAPI.sharedInstance().getTable_name_v2_common());

        bean.getAppBaseBeanV2().setCarrier(URLEncoder.encode(bean.getAppBaseBeanV2().getCarrier()));
        bean.getAppBaseBeanV2().setCountry(URLEncoder.encode(bean.getAppBaseBeanV2().getCountry()));
        bean.getAppBaseBeanV2().setProvince(URLEncoder.encode(bean.getAppBaseBeanV2().getProvince()));
        bean.getAppBaseBeanV2().setCity(URLEncoder.encode(bean.getAppBaseBeanV2().getCity()));

        bean.getAppBaseBeanV2().setEvent_properties(URLEncoder.encode(bean.getAppBaseBeanV2().getEvent_properties()));
        appCommonBeanServerParaItem.getData().add(bean.getAppBaseBeanV2());
        requestData.getPara().add(appCommonBeanServerParaItem);

        // isEncrypt picks the body form; when false, the full para structure with mq and the
        // readable record list is serialized.
        if (isEncrypt) {

            /** 加密 */
            AppCommonBeanServerEncrypt requestDataEncrypt = new AppCommonBeanServerEncrypt();
            AppCommonBeanServerEncrypt.ParaItem appCommonBeanServerParaItemEncrypt = new AppCommonBeanServerEncrypt.ParaItem();
            appCommonBeanServerParaItemEncrypt.setMq(ValvaviaDataAPI.sharedInstance().getTable_name_v2_common());

            // Only the record list, not the para wrapper, is serialized and encrypted; the key is
            // decoded by BinaryEncoder first, and the result becomes the data string while mq
            // stays readable beside it.
            String json = gson.toJson(appCommonBeanServerParaItem.getData());
            String rule = AESZeroPadding.ENCRYPT.doFinal(json, BinaryEncoder.decodeToString(key));
            appCommonBeanServerParaItemEncrypt.setData(rule);

            requestDataEncrypt.getPara().add(appCommonBeanServerParaItemEncrypt);
            return gson.toJson(requestDataEncrypt);

        } else {

            /** 未加密 */
            return new GsonBuilder().disableHtmlEscaping().create().toJson(requestData);
        }
    }

    /**
     * Unlike buildCommonData, this copies fields from the bean's AppBaseBeanV2 into a new
     * AppCrashBean and encodes only the copies, so the input bean is left unchanged. The mq tag is
     * the fixed name "sdk_app_error_001" on both paths, and the encrypted form reuses
     * AppCommonBeanServerEncrypt.
     */
    public static String buildCommonCrashData(AppCommonBean bean, boolean isEncrypt, String key) {

        if (bean == null) {
            return null;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        /** 未加密 */
        AppCrashCommonBean requestData = new AppCrashCommonBean();
        AppCrashCommonBean.ParaItem appCrashCommonBeanParaItem = new AppCrashCommonBean.ParaItem();
        appCrashCommonBeanParaItem.setMq("sdk_app_error_001");

        //添加事件数据
        AppCrashBean appCrashBean = new AppCrashBean();
        // Event properties are not among the copied fields; only the common fields set below plus
        // crashed_reason reach the crash record.
        appCrashBean.setSdk_version(bean.getAppBaseBeanV2().getSdk_version());// 集成sdk版本号
        appCrashBean.setProduct_id(bean.getAppBaseBeanV2().getProduct_id());// 产品ID 或应用ID
        appCrashBean.setApp_version(bean.getAppBaseBeanV2().getApp_version());// 应用的版本号
        appCrashBean.setApp_package(bean.getAppBaseBeanV2().getApp_package());// 应用的包名
        appCrashBean.setOs_type(bean.getAppBaseBeanV2().getOs_type());// 操作系统类型
        appCrashBean.setScreen_width(bean.getAppBaseBeanV2().getScreen_width());
        appCrashBean.setScreen_height(bean.getAppBaseBeanV2().getScreen_height());
        appCrashBean.setOs(bean.getAppBaseBeanV2().getOs());
        appCrashBean.setOs_version(bean.getAppBaseBeanV2().getOs_version());//OS版本
        appCrashBean.setOs_root(bean.getAppBaseBeanV2().getOs_root());//是否Root
        appCrashBean.setIs_simulator(bean.getAppBaseBeanV2().getIs_simulator());//是否是模拟器
        appCrashBean.setBrowser(bean.getAppBaseBeanV2().getBrowser());//浏览器类型
        appCrashBean.setBrowser_version(bean.getAppBaseBeanV2().getBrowser_version());//浏览器版本
        appCrashBean.setBrand(bean.getAppBaseBeanV2().getBrand());//设备品牌
        appCrashBean.setModel(bean.getAppBaseBeanV2().getModel());//设备型号
        appCrashBean.setUser_agent(bean.getAppBaseBeanV2().getUser_agent());//浏览器UA
        appCrashBean.setIp(bean.getAppBaseBeanV2().getIp());//用户的IP地址
        appCrashBean.setCountry(bean.getAppBaseBeanV2().getCountry());//国家/地区
        appCrashBean.setProvince(bean.getAppBaseBeanV2().getProvince());//所在省份
        appCrashBean.setCity(bean.getAppBaseBeanV2().getCity());//所在城市
        appCrashBean.setLongitude(bean.getAppBaseBeanV2().getLongitude());//经度
        appCrashBean.setLatitude(bean.getAppBaseBeanV2().getLatitude());//纬度
        appCrashBean.setChannel_id(bean.getAppBaseBeanV2().getChannel_id());//渠道号
        appCrashBean.setPid(bean.getAppBaseBeanV2().getPid());//广告流量标识
        appCrashBean.setQtd(bean.getAppBaseBeanV2().getQtd());//是否媒体渠道来源
        appCrashBean.setNetwork_type(bean.getAppBaseBeanV2().getNetwork_type());//网络类型
        appCrashBean.setCarrier(bean.getAppBaseBeanV2().getCarrier());//运营商
        appCrashBean.setIs_first_day(bean.getAppBaseBeanV2().getIs_first_day());//当前日期是否是首次使用

        appCrashBean.setUid(bean.getAppBaseBeanV2().getUid());//业务唯一标识
        appCrashBean.setSessionid(bean.getAppBaseBeanV2().getSessionid());//当前会话id
        appCrashBean.setCookie(bean.getAppBaseBeanV2().getCookie());//当前h5用户标示
        appCrashBean.setIdfa(bean.getAppBaseBeanV2().getIdfa());
        appCrashBean.setImei(bean.getAppBaseBeanV2().getImei());
        appCrashBean.setOaid(bean.getAppBaseBeanV2().getOaid());
        appCrashBean.setUuid(bean.getAppBaseBeanV2().getUuid());//用户唯一标识
        appCrashBean.setDev_uuid(bean.getAppBaseBeanV2().getDev_uuid());//设备唯一标识
        appCrashBean.setDev_id(bean.getAppBaseBeanV2().getDev_id());//用户设备的编号

        appCrashBean.setEvent_time(bean.getAppBaseBeanV2().getEvent_time());//事件时间
        // The crash reason comes from the AppCommonBean itself rather than its AppBaseBeanV2, and
        // is URL-encoded like the location fields.
        appCrashBean.setCrashed_reason(URLEncoder.encode(bean.getCrashed_reason()));

        // These overwrite the raw carrier and location values copied above with encoded ones;
        // without them, unencoded text would be sent.
        appCrashBean.setCarrier(URLEncoder.encode(bean.getAppBaseBeanV2().getCarrier()));
        appCrashBean.setCountry(URLEncoder.encode(bean.getAppBaseBeanV2().getCountry()));
        appCrashBean.setProvince(URLEncoder.encode(bean.getAppBaseBeanV2().getProvince()));
        appCrashBean.setCity(URLEncoder.encode(bean.getAppBaseBeanV2().getCity()));

        appCrashCommonBeanParaItem.getData().add(appCrashBean);

        requestData.getPara().add(appCrashCommonBeanParaItem);

        if (isEncrypt) {

            /** 加密 */
            AppCommonBeanServerEncrypt requestDataEncrypt = new AppCommonBeanServerEncrypt();
            AppCommonBeanServerEncrypt.ParaItem appCommonBeanServerParaItemEncrypt = new AppCommonBeanServerEncrypt.ParaItem();
            appCommonBeanServerParaItemEncrypt.setMq("sdk_app_error_001");

            // Same scheme as buildCommonData: the list holding the single crash record is what
            // gets encrypted.
            String json = gson.toJson(appCrashCommonBeanParaItem.getData());
            String rule = AESZeroPadding.ENCRYPT.doFinal(json, BinaryEncoder.decodeToString(key));
            appCommonBeanServerParaItemEncrypt.setData(rule);

            requestDataEncrypt.getPara().add(appCommonBeanServerParaItemEncrypt);
            return gson.toJson(requestDataEncrypt);

        } else {

            /** 未加密 */
            return gson.toJson(requestData);
        }
    }

    /**
     * Builds a heartbeat record for the app heart table. Whether to encrypt comes from
     * ValvaviaDataAPI, not from a parameter, so key is only used when that table is flagged
     * encrypted.
     */
    public static String buildCommonAppHeartData(AppCommonBean bean, String key) {

        if (bean == null) {
            return null;
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        /** 未加密 */
        AppCommonBeanServer requestData = new AppCommonBeanServer();
        AppCommonBeanServer.ParaItem appCommonBeanServerParaItem = new AppCommonBeanServer.ParaItem();
        appCommonBeanServerParaItem.setMq(ValvaviaDataAPI.sharedInstance().getAppHeartTableName());

        // As in buildCommonData, these encodings change the caller's bean in place.
        bean.getAppBaseBeanV2().setCarrier(URLEncoder.encode(bean.getAppBaseBeanV2().getCarrier()));
        bean.getAppBaseBeanV2().setCountry(URLEncoder.encode(bean.getAppBaseBeanV2().getCountry()));
        bean.getAppBaseBeanV2().setProvince(URLEncoder.encode(bean.getAppBaseBeanV2().getProvince()));
        bean.getAppBaseBeanV2().setCity(URLEncoder.encode(bean.getAppBaseBeanV2().getCity()));

        // 心跳 使用事件属性中的sessionId作为sessionid
        try {
            // Worked case: event_properties {"sessionId":"42","a":1} sets sessionid to "42" and
            // leaves event_properties as the encoded form of {"a":1}. A sessionId of 0 or below is
            // still removed, but sessionid keeps its earlier value.
            String eventProperties = bean.getAppBaseBeanV2().getEvent_properties();
            JSONObject jsonObj = new JSONObject(eventProperties);
            if (jsonObj.has("sessionId")) {
                // Removed so the id is not also sent inside event_properties. A parse failure or a
                // value that is not a number jumps to the catch.
                Object sessionIdValue = jsonObj.remove("sessionId");
                // A numeric value is used directly; otherwise its trimmed string is parsed, so "
                // 42 " and 42 both give 42.
                long sessionId = sessionIdValue instanceof Number ? ((Number) sessionIdValue).longValue()
                        : Long.parseLong(String.valueOf(sessionIdValue).trim());
                if (sessionId > 0) {
                    bean.getAppBaseBeanV2().setSessionid(sessionId + "");
                }
            }
            // Reached only if nothing above threw. On any exception, the empty catch leaves
            // event_properties raw (not URL-encoded, still holding sessionId) and sessionid
            // unchanged, and the record is still built.
            bean.getAppBaseBeanV2().setEvent_properties(URLEncoder.encode(jsonObj.toString()));
        } catch (Exception e) {

        }

        // The record added is the caller's own AppBaseBeanV2 object, with the changes made above.
        appCommonBeanServerParaItem.getData().add(bean.getAppBaseBeanV2());
        requestData.getPara().add(appCommonBeanServerParaItem);

        // The mq name is read again from ValvaviaDataAPI here; a change between the two reads would
        // give the wrapper a different table name.
        if (ValvaviaDataAPI.sharedInstance().isAppHeartTableEncrypt()) {

            /** 加密 */
            AppCommonBeanServerEncrypt requestDataEncrypt = new AppCommonBeanServerEncrypt();
            AppCommonBeanServerEncrypt.ParaItem appCommonBeanServerParaItemEncrypt = new AppCommonBeanServerEncrypt.ParaItem();
            appCommonBeanServerParaItemEncrypt.setMq(ValvaviaDataAPI.sharedInstance().getAppHeartTableName());

            // Encryption here follows the heart table flag rather than a parameter; the key is
            // decoded by BinaryEncoder only on this path.
            String json = gson.toJson(appCommonBeanServerParaItem.getData());
            String rule = AESZeroPadding.ENCRYPT.doFinal(json, BinaryEncoder.decodeToString(key));
            appCommonBeanServerParaItemEncrypt.setData(rule);

            requestDataEncrypt.getPara().add(appCommonBeanServerParaItemEncrypt);
            return gson.toJson(requestDataEncrypt);

        } else {

            /** 未加密 */
            return new GsonBuilder().disableHtmlEscaping().create().toJson(requestData);
        }
    }
}
