/*
 * Leaderboard game entry that backs the shared getters with its own fields: show_players feeds
 * getPlayerNO(), game_name feeds getGameName() and game_tag_name feeds getTagList(). getGameType()
 * is routed to getGame_type(), which this class inherits rather than declares.
 */
package com.valvavia.yilewan.examine.main.modle;

import java.util.List;

public class LeaderBoardGame extends BaseGame {
    /**
     * Kept as a string, so the count is passed through exactly as received, with no parsing.
     */
    private String show_players;

    public String getShow_players() {
        return show_players;
    }

    public void setShow_players(String show_players) {
        this.show_players = show_players;
    }

    @Override
    public String getPlayerNO() {
        return show_players;
    }

    private String game_name;

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    @Override
    public String getGameName() {
        return game_name;
    }

    @Override
    public String getGameType() {
        return getGame_type();
    }

    private List<String> game_tag_name;

    public List<String> getGame_tag_name() {
        return game_tag_name;
    }

    public void setGame_tag_name(List<String> game_tag_name) {
        this.game_tag_name = game_tag_name;
    }

    @Override
    public List<String> getTagList() {
        return getGame_tag_name();
    }
}
