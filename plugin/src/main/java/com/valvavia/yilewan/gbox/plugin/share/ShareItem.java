package com.valvavia.yilewan.gbox.plugin.share;

/**
 * One entry of the share sheet. Platform codes: 1 QQ friends, 2 QQ zone, 3 WeChat friends,
 * 4 WeChat moments, 6 copy link, anything else the system share.
 */
public class ShareItem {

    private String name;
    private int iconResource;
    private int platform;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
