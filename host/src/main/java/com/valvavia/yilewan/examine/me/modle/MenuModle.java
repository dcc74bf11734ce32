package com.valvavia.yilewan.examine.me.modle;

/**
 * The plug-in's menu row, with, for the audit Me tab's document rows, the page the row opens.
 */
public class MenuModle extends com.valvavia.yilewan.gbox.plugin.me.modle.MenuModle {

    private String url;

    public MenuModle(int icon, String name, String subName) {
        super(icon, name, subName);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
