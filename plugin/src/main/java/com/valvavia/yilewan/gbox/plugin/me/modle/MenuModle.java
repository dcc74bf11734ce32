package com.valvavia.yilewan.gbox.plugin.me.modle;

/**
 * One row of the Me tab and settings menus: icon, name and an optional second line.
 */
public class MenuModle {

    private int icon;
    private String name;
    private String subName;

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
}
