package com.valvavia.yilewan.gbox.plugin.giftpackage.bean;

/**
 * One gift code the user holds, with the game it belongs to.
 */
public class GiftPackage {

    private String code;
    private String name;
    private String img_path;
    private String url;
    private String game_code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getUrl() {
        return url;
    }

    public String getGame_code() {
        return game_code;
    }
}
