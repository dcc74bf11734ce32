package com.valvavia.yilewan.gbox.plugin.examine.modle;

/**
 * A game that has guides.
 */
public class GongLueGame {
    private String id;
    private String title;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
