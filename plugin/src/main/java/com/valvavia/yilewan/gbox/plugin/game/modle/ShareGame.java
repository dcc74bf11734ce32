package com.valvavia.yilewan.gbox.plugin.game.modle;

/**
 * The data of share/h5: what the share sheet shows and the links it shares.
 */
public class ShareGame {

    private String title;
    private String description;
    private String image;
    private String qq_share_url;
    private String wx_share_url;
    private String copy_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getQqShareUrl() {
        return qq_share_url;
    }

    public String getWxShareUrl() {
        return wx_share_url;
    }

    public String getCopyUrl() {
        return copy_url;
    }
}
