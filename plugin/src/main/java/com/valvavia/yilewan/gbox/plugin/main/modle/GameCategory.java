/*
 * Serializable category entry holding a category code, its display name and a broader game type. A
 * list of these entries is the payload of GameCategoryResponse.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

import java.io.Serializable;

public class GameCategory implements Serializable {

    /**
     * Category code; the text shown for it is kept separately in game_category_name.
     */
    private String game_category;

    private String game_category_name;

    //游戏大类型
    private String gameType;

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

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
