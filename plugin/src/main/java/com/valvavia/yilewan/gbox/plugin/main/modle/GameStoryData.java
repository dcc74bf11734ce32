package com.valvavia.yilewan.gbox.plugin.main.modle;

import java.util.List;

/**
 * One page of game/list: its games, this page's number and the last page's.
 */
public class GameStoryData {

    private List<GameStory> data;
    private int current_page;
    private int last_page;

    public List<GameStory> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
