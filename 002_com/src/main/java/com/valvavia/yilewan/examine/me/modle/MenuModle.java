package com.valvavia.yilewan.examine.me.modle;

/**
 * One row of the Me tab and settings menus: icon, name, an optional second line and, for the
 * audit Me tab's document rows, the page the row opens.
 */
public class MenuModle {

    private int icon;
    private String name;
    private String subName;
    private String url;

    public MenuModle(int icon, String name, String subName) {
        this.icon = icon;
        this.name = name;
        this.subName = subName;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
