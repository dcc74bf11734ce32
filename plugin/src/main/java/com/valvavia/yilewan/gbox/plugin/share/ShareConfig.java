package com.valvavia.yilewan.gbox.plugin.share;

/**
 * App ids of the share platforms. A platform whose id is empty is left out of the share sheet.
 */
public class ShareConfig {

    private String qqId;
    private String wxId;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id) {
        qqId = id;
        return this;
    }

    public ShareConfig wxId(String id) {
        wxId = id;
        return this;
    }

    public String getQqId() {
        return qqId;
    }

    public String getWxId() {
        return wxId;
    }
}
