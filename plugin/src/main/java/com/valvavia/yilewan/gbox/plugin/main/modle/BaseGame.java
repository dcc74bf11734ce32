package com.valvavia.yilewan.gbox.plugin.main.modle;

import java.util.List;

/**
 * Fields every listed game shares, mapped onto the Game getters: title is the card's headline, img
 * the card image, no the player count. Subclasses map their own fields over these.
 */
public class BaseGame implements Game {

    private String game_code;
    private String title;
    private String img;
    private String no;
    private List<String> player;
    private String description;
    private String game_type;
    private String game_category;
    private String game_category_name;
    private String sdk_type;
    private String url;
    private String logo;

    public void setName(String name) {
        this.title = name;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public String getGame_type() {
        return game_type;
    }

    @Override
    public String getPlayerNO() {
        return no;
    }

    @Override
    public List<String> getPlayer() {
        return player;
    }

    @Override
    public List<String> getTagList() {
        return null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getGameCode() {
        return game_code;
    }

    @Override
    public String getImageUrl() {
        return img;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getGameName() {
        return title;
    }

    @Override
    public String getGameType() {
        return game_type;
    }

    @Override
    public String getGameCategory() {
        return game_category;
    }

    @Override
    public String getSdkType() {
        return sdk_type;
    }

    @Override
    public String getGameCategoryName() {
        return game_category_name;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getLogo() {
        return logo;
    }

    /** "2" is a phone game to download, shown on its detail page. */
    @Override
    public boolean isPhoneGame() {
        return "2".equals(game_type);
    }

    /** sdk_type "1": the game signs in through the app, so a token is needed first. */
    @Override
    public boolean hasLogin() {
        return "1".equals(sdk_type);
    }
}
