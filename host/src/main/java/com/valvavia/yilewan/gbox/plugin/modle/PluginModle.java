package com.valvavia.yilewan.gbox.plugin.modle;

/**
 * Payload of api/plugin/upgrade: the newest plug-in version and where to download it (the
 * download_url extra of DownloadPluginIntentService).
 */
public class PluginModle {
    private int version_code;
    private String version_name;
    private String download_url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }
}
