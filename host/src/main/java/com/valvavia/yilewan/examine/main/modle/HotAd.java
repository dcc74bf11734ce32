package com.valvavia.yilewan.examine.main.modle;

/**
 * One home-page ad slot.
 */
public class HotAd {
    private String img;
    private int type;
    private int game_type;
    private String game_code;
    private String url;
    private String sdk_type;

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGame_code() {
        return game_code;
    }

    public String getUrl() {
        return url;
    }

    public String getSdk_type() {
        return sdk_type;
    }
}
