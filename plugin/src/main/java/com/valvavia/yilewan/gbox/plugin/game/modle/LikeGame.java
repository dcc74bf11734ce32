package com.valvavia.yilewan.gbox.plugin.game.modle;

import java.util.List;

/**
 * The data of account/played/like: is_like is "1" when the list holds games the user liked.
 */
public class LikeGame {

    private String is_like;
    private List<GameDetail> games;

    public String getIs_like() {
        return is_like;
    }

    public List<GameDetail> getGames() {
        return games;
    }
}
