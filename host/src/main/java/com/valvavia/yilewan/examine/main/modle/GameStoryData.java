package com.valvavia.yilewan.examine.main.modle;

import java.util.List;

/**
 * One page of the game list.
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
