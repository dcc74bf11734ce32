package com.valvavia.yilewan.examine.giftpackage.bean;

/**
 * Kind of game a gift code is for; getName() is the game_type query value, as in
 * GameDetail.game_type ("1" = H5 game, "2" = phone game).
 */
public enum GameType {
    H5("1"),
    PHONE("2");

    private final String name;

    GameType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
