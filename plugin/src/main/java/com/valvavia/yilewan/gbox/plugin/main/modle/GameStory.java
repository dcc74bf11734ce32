package com.valvavia.yilewan.gbox.plugin.main.modle;

import java.util.List;

/**
 * Game entry for the story list, built on BaseGame, that maps its own fields onto the Game-style
 * accessors it overrides. The player count text, the nickname list, the name and the tag list each
 * read one field declared here.
 */
public class GameStory extends BaseGame {
    //需要展示的玩家信息
    private String show_players;
    //活跃玩家昵称
    private List<String> players;
    //游戏名字
    private String game_name;
    //标签
    private List<String> game_tag_name;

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
        // Returns getLogo() rather than a stored picture, so the image shown for this entry is the
        // game's logo.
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

    public List<String> getGame_tag_name() {
        return game_tag_name;
    }

    public void setGame_tag_name(List<String> game_tag_name) {
        this.game_tag_name = game_tag_name;
    }

    @Override
    public List<String> getTagList() {
        // Delegates to getGame_tag_name, so setting game_tag_name is what fills the tag list.
        return getGame_tag_name();
    }


}
