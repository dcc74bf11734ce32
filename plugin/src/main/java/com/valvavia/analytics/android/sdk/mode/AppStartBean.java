package com.valvavia.analytics.android.sdk.mode;

/**
 * The "properties" section of a stored event: the device, app and page it was recorded on.
 */
public class AppStartBean {

    private String deviceId;
    private String model;
    private String mac;
    private String osVersion;
    private String appVersion;
    private String packageName;
    private String manufacturer;
    private String screenHeight;
    private String os;
    private String screenWidth;
    private String ip;
    private String libVersion;
    private String lib;
    private boolean wifi;
    private String networkType;
    private boolean resumeFromBackground;
    private boolean firstTime;
    private String screenName;
    private String title;
    private boolean firstDay;
    private String imei;
    private String countryIso;
    private String carrier;
    private String lng;
    private String lat;
    private String wifiSsid;
    private String wifiBssid;
    private String eventDuration;
    private String channel;
    private String appKey;
    private String totalSize;
    private String remainSize;
    private String isEmulator;
    private String isRoot;
    private String referrer;
    private String category;
    private String action;
    private String label;
    private String value;
    private String appCrashedReason;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public void setLib(String lib) {
        this.lib = lib;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setResumeFromBackground(boolean resumeFromBackground) {
        this.resumeFromBackground = resumeFromBackground;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstDay(boolean firstDay) {
        this.firstDay = firstDay;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

    public void setEventDuration(String eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setRemainSize(String remainSize) {
        this.remainSize = remainSize;
    }

    public void setIsEmulator(String isEmulator) {
        this.isEmulator = isEmulator;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAppCrashedReason(String appCrashedReason) {
        this.appCrashedReason = appCrashedReason;
    }
}
