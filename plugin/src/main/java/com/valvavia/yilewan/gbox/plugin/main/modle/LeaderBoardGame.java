/*
 * Leaderboard entry built on BaseGame that maps its own name, player count text and tag list onto
 * the Game-style accessors it overrides.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

import java.util.List;

public class LeaderBoardGame extends BaseGame {

    private String game_name;

    //需要展示的玩家信息
    private String show_players;
    private List<String> game_tag_name;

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

    /**
     * Reads the inherited getGame_type, so the value comes from BaseGame rather than from a field
     * declared here.
     */
    @Override
    public String getGameType() {
        return getGame_type();
    }

    public List<String> getGame_tag_name() {
        return game_tag_name;
    }

    public void setGame_tag_name(List<String> game_tag_name) {
        this.game_tag_name = game_tag_name;
    }



    @Override
    public List<String> getTagList() {
        // Delegates to getGame_tag_name, so the tag list is whatever was set into game_tag_name.
        return getGame_tag_name();
    }
}
