/*
 * Game entry that maps its own fields onto the shared getters. The player list, shown player
 * count, name and tag names come from fields declared here. The image comes from getLogo(), which
 * this class inherits rather than declares, so image and logo are always the same value.
 */
package com.valvavia.yilewan.examine.main.modle;

import java.util.List;

public class GameStory extends BaseGame {
    /**
     * Backs both getPlayers() and getPlayer(), so the two return the same list object, or null
     * before setPlayers is called.
     */
    private List<String> players;
    private String show_players;
    private String  game_name;

    public String getShow_players() {
        return show_players;
    }

    public void setShow_players(String show_players) {
        this.show_players = show_players;
    }

    public List<String> getPlayers() {
        return players;
    }

    public void setPlayers(List<String> players) {
        this.players = players;
    }


    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }


    @Override
    public List<String> getPlayer() {
        return players;
    }

    @Override
    public String getImageUrl() {
        return getLogo();
    }


    @Override
    public String getPlayerNO() {
        return show_players;
    }

    @Override
    public String getGameName() {
        return game_name;
    }

    /**
     * Exposed to the shared getTagList() below, so tags set through setGame_tag_name are what list
     * screens read.
     */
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
