/*
 * Serializable record of one game category: its code, its display name and a game type. Each is a
 * plain string with a matching getter and setter and no checks, so any of them may be null until
 * set.
 */
package com.valvavia.yilewan.examine.main.modle;

import java.io.Serializable;

public class GameCategory implements Serializable {
    private String game_category;
    private String game_category_name;

    public String getGame_category() {
        return game_category;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public String getGame_category_name() {
        return game_category_name;
    }

    public void setGame_category_name(String game_category_name) {
        this.game_category_name = game_category_name;
    }

    private String gameType;

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
