/*
 * Plain holder for a single daily recommended game and the payload of RecommendDayResponse, with a
 * getter and setter for each field and two derived flags. Unlike the other game models here, it
 * neither extends BaseGame nor implements Game, so code that takes a Game cannot use it directly.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

public class RecommendDay {

    private String title; //标题
    private String game_code; //游戏code
    private String img; //显示图片
    private String show_players; //展示玩家名称集合
    private String game_name; //游戏名称
    private String logo; //游戏logo
    private String description; //描述
    private String sdk_type; //是否是新的sdk游戏登录方式
    private String game_type;//游戏类型
    private String url;//游戏链接


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShow_players() {
        return show_players;
    }

    public void setShow_players(String show_players) {
        this.show_players = show_players;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True only when game_type is exactly "2". A null or any other value gives false, because the
     * literal is the receiver of equals. Per Game.isPhoneGame, this flag marks a handheld-type
     * game.
     */
    public boolean isPhoneGame() {
        return "2".equals(getGame_type());
    }

    /**
     * True only when sdk_type is exactly "1", and null gives false. This is the same test
     * RecomentCardAdapter uses to decide whether a tap goes through login or straight to the web
     * view.
     */
    public boolean hasLogin() {
        return "1".equals(getSdk_type());
    }
}
