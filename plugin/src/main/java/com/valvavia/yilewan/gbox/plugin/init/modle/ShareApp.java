package com.valvavia.yilewan.gbox.plugin.init.modle;

import java.io.Serializable;

/**
 * Text and link used to share the app, from the init data ("app_share").
 */
public class ShareApp implements Serializable {
    private String title;
    private String detail;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }
}
