package com.valvavia.analytics.android.sdk.mode;

/**
 * The "lib" section of a stored event: the SDK that recorded it.
 */
public class LibBean {

    private String lib;
    private String libVersion;
    private String appVersion;
    private String libMethod;
    private String libDetail;

    public void setLib(String lib) {
        this.lib = lib;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setLibMethod(String libMethod) {
        this.libMethod = libMethod;
    }

    public void setLibDetail(String libDetail) {
        this.libDetail = libDetail;
    }
}
