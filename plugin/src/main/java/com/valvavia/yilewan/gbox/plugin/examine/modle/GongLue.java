package com.valvavia.yilewan.gbox.plugin.examine.modle;

/**
 * One guide of a game's guide album.
 */
public class GongLue {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
