package com.valvavia.yilewan.gbox.plugin.main.modle;

/**
 * A home banner of hot/banner/list. type 1 opens a game's detail page, 2 starts the game (game_type
 * 1, a web game) and 3 opens url as a page; game_type 2 is a phone game, shown on its detail page.
 */
public class HotAd {

    private String img;
    private String title;
    private int type;
    private int game_type;
    private String game_code;
    private String url;
    private String sdk_type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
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
