package com.valvavia.yilewan.examine.main.modle;

import java.util.List;

/**
 * Fields every game entry shares; subclasses add their own name, player and tag fields.
 */
public class BaseGame implements Game {
    private String logo;
    private String url;
    private String title;
    private String img;
    private String game_code;
    private String game_type;
    private String sdk_type;
    private String description;
    private String game_category;
    private String game_category_name;

    public String getGame_type() {
        return game_type;
    }

    @Override
    public String getImageUrl() {
        return img;
    }

    @Override
    public String getGameName() {
        return title;
    }

    @Override
    public String getPlayerNO() {
        return null;
    }

    /**
     * True only when sdk_type is exactly "1".
     */
    @Override
    public boolean hasLogin() {
        return "1".equals(sdk_type);
    }

    /**
     * Game type "2" marks a phone game.
     */
    @Override
    public boolean isPhoneGame() {
        return "2".equals(game_type);
    }

    @Override
    public String getGameType() {
        return game_type;
    }

    @Override
    public List<String> getPlayer() {
        return null;
    }

    @Override
    public String getSdkType() {
        return sdk_type;
    }

    @Override
    public List<String> getTagList() {
        return null;
    }

    @Override
    public String getGameCode() {
        return game_code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getGameCategory() {
        return game_category;
    }

    @Override
    public String getGameCategoryName() {
        return game_category_name;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
