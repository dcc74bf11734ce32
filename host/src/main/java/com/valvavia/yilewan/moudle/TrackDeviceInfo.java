/*
 * Collects hardware and system identifiers for the tracking records and adds them to the fields of
 * TrackBaseInfo. Each constructor first lets TrackBaseInfo fill the app and version data. It then
 * reads board, model and manufacturer from Build, and brand, device id, system version and network
 * type through DeviceUtil. It marks dev_type "2" on an emulator and "1" otherwise, and fixes
 * mobile_type at "1". The three constructors differ in where the Android ID and IMEI come from and
 * in whether language and country code are filled. toString and toJSONObject output only
 * identifier fields, and each subclass overrides one of them to send event data instead.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.utils.android.library.utils.DeviceUtil;

import org.json.JSONObject;

public class TrackDeviceInfo extends TrackBaseInfo {
    private String dev_id;
    private String dev_type;
    private String sys_v;
    private String android_id;
    private String dev_brand;
    private String dev_board;
    private String dev_model;
    private String imei;
    private String manufacturer;
    private String mobile_type;
    private String net_type;
    private String oaid;
    /**
     * No constructor assigns oaid or aaid; both stay null until their setters are called, and both
     * outputs then send "".
     */
    private String aaid;
    private String devLanguage;
    private String devCountryCode;



    /**
     * This is the only constructor that reads the Android ID through DeviceUtil and fills
     * devLanguage and devCountryCode; the other two leave those two fields null.
     */
    public TrackDeviceInfo(Context context) {
        super(context);
        setAndroid_id(DeviceUtil.getAndroid(context));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        setImei(DeviceUtil.getImei(context));
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type("1");
        // The network type is stored as its decimal text, so 4 becomes "4"; TrackBehavior later
        // parses it back to an int.
        setNet_type(""+DeviceUtil.getNetworkType(context));
        setDevCountryCode(DeviceUtil.getCountryZipCode(context));
        setDevLanguage(DeviceUtil.getLanguage(context));

        // The "1" or "2" set here is the value that TrackBehavior parses and that the error,
        // activity and click records send. This class's own outputs send "android" instead.
        setDev_type(DeviceUtil.isEmulator()?"2":"1");

    }

    public TrackDeviceInfo(Context context, String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        super(context, game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);

        // Reads the Android ID directly from the secure settings, where the context-only
        // constructor goes through DeviceUtil.
        setAndroid_id(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        setImei(DeviceUtil.getImei(context));
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type("1");
        setNet_type(""+DeviceUtil.getNetworkType(context));


        setDev_type(DeviceUtil.isEmulator()?"2":"1");
    }

    // imei 由调用方传入
    public TrackDeviceInfo(Context context,String imei, String game_type, String uid, String channel_id, String game_code, String sdk_v_code, String sdk_ver, String plugin_v_code, String plugin_v_name) {
        super(context, game_type, uid, channel_id, game_code, sdk_v_code, sdk_ver, plugin_v_code, plugin_v_name);

        setAndroid_id(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
        setDev_board(Build.BOARD);
        setDev_brand(DeviceUtil.getDeviceBrand());
        setDev_id(DeviceUtil.getUniquePsuedoID(context));
        setDev_model(Build.MODEL);
        // The caller's IMEI is stored as given, including null, and DeviceUtil.getImei is not
        // called.
        setImei(imei);
        setManufacturer(Build.MANUFACTURER);
        setSys_v(DeviceUtil.getSystemVersionCode());
        setMobile_type("1");
        setNet_type(""+DeviceUtil.getNetworkType(context));


        setDev_type(DeviceUtil.isEmulator()?"2":"1");
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getSys_v() {
        return sys_v;
    }

    public void setSys_v(String sys_v) {
        this.sys_v = sys_v;
    }

    public String getDev_brand() {
        return dev_brand;
    }

    public void setDev_brand(String dev_brand) {
        this.dev_brand = dev_brand;
    }

    public String getDev_board() {
        return dev_board;
    }

    public void setDev_board(String dev_board) {
        this.dev_board = dev_board;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDev_model() {
        return dev_model;
    }

    public void setDev_model(String dev_model) {
        this.dev_model = dev_model;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public String getMobile_type() {
        return mobile_type;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getDevLanguage() {
        return devLanguage;
    }

    public void setDevLanguage(String devLanguage) {
        this.devLanguage = devLanguage;
    }

    public String getDevCountryCode() {
        return devCountryCode;
    }

    public void setDevCountryCode(String devCountryCode) {
        this.devCountryCode = devCountryCode;
    }

    @Override
    public String toString() {
        Params params = new Params();
        params.put("dev_id",getDev_id());
        // dev_type is sent here as the literal "android", not the "1" or "2" held in the field,
        // and idfa is always empty.
        params.put("dev_type","android");
        params.put("sys_v",getSys_v());
        params.put("dev_brand",getDev_brand());
        params.put("dev_board",getDev_board());
        params.put("manufacturer",getManufacturer());
        params.put("dev_model",getDev_model());
        params.put("android_id",getAndroid_id());
        params.put("imei",getImei());
        params.put("idfa","");

        // Null and empty identifiers both become "", so the output never carries a null for oaid
        // or aaid.
        params.put("oaid",TextUtils.isEmpty(getOaid())?"":getOaid());
        params.put("aaid",TextUtils.isEmpty(getAaid())?"":getAaid());
        return params.toString();
    }

    /**
     * 设备信息的 JSON 形式
     * @return
     */
    public  JSONObject toJSONObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("dev_id",getDev_id());
            jsonObject.put("dev_type","android");
            jsonObject.put("sys_v",getSys_v());
            jsonObject.put("dev_brand",getDev_brand());
            jsonObject.put("dev_board",getDev_board());
            jsonObject.put("manufacturer",getManufacturer());
            jsonObject.put("dev_model",getDev_model());
            jsonObject.put("android_id",getAndroid_id());
            jsonObject.put("imei",getImei());
            jsonObject.put("idfa","");
            jsonObject.put("oaid",TextUtils.isEmpty(getOaid())?"":getOaid());
            // The condition is written the other way round from the oaid line but gives the same
            // result: a non-empty aaid is kept and anything else becomes "".
            jsonObject.put("aaid",!TextUtils.isEmpty(getAaid())?getAaid():"");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Null fields such as imei or android_id are left out, because org.json removes a key when
        // its value is null. The object itself is null only if its construction failed.
        return jsonObject;
    }
}
