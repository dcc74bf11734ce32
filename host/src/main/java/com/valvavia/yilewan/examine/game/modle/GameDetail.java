/*
 * Holds one game's detail record, using the snake_case field names the server data uses. A second
 * set of camelCase accessors reads and writes those same snake_case fields, so both name sets
 * share one state. For example, setGameName writes game_name and getGame_name then returns it. The
 * separate camelCase fields gameName, gameCategory, gameIcon, playersNo, gameImageList,
 * gameAdImage, packageSize and gameIntroDetail are not touched by any accessor shown. The helpers
 * isPhoneGame and needLogin turn the string codes in game_type and sdk_type into booleans.
 */
package com.valvavia.yilewan.examine.game.modle;

import java.util.List;

public class GameDetail {

    private String id;
    private String game_code;
    private String game_name;
    private String game_type;
    private String game_category;
    private String game_category_name;
    /**
     * Kept as a String and also exposed by getPackageSize and setPackageSize, which pass it
     * through with no unit conversion.
     */
    private String kb;
    private String url;
    private String apk_url;
    private String description;
    private String img;
    private String tip;
    private String logo;
    private String show_players;
    /**
     * The getters return this list itself, not a copy, so a caller that changes it changes this
     * object, including what getGameImageList returns.
     */
    private List<String> screenshot;
    /**
     * 0:h5，1=》sdk（需要登录)
     */
    private String sdk_type;
    /**
     * APK文件名
     */
    private String apk_name;


    private String gameName;
    private String gameCategory;
    private String gameIcon;
    private String playersNo;
    /**
     * playersIcon is the only camelCase field with accessors of its own; it does not alias any
     * snake_case field.
     */
    private List<String> playersIcon;
    private List<String> gameImageList;
    private String gameAdImage;

    private String packageSize;

    private String gameIntroDetail;

    public GameDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGame_code() {
        return game_code;
    }

    public void setGame_code(String game_code) {
        this.game_code = game_code;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getGame_category() {
        return game_category;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public String getKb() {
        return kb;
    }

    public void setKb(String kb) {
        this.kb = kb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(List<String> screenshot) {
        this.screenshot = screenshot;
    }

    public String getShow_players() {
        return show_players;
    }

    public void setShow_players(String show_players) {
        this.show_players = show_players;
    }

    /**
     * These two accessors map to game_name, so a value set through either name pair is visible
     * through the other.
     */
    public String getGameName() {
        return game_name;
    }

    public void setGameName(String gameName) {
        this.game_name = gameName;
    }

    public String getGameCategory() {
        return game_category;
    }

    public void setGameCategory(String gameCategory) {
        this.game_category = gameCategory;
    }

    /**
     * The icon accessors map to logo, and playersNo below maps to show_players.
     */
    public String getGameIcon() {
        return logo;
    }

    public void setGameIcon(String gameIcon) {
        this.logo = gameIcon;
    }

    public String getPlayersNo() {
        return show_players;
    }

    public void setPlayersNo(String playersNo) {
        this.show_players = playersNo;
    }

    public List<String> getPlayersIcon() {
        return playersIcon;
    }

    public void setPlayersIcon(List<String> playersIcon) {
        this.playersIcon = playersIcon;
    }

    /**
     * The image list accessors share the screenshot field, and gameAdImage below shares img.
     */
    public List<String> getGameImageList() {
        return screenshot;
    }

    public void setGameImageList(List<String> gameImageList) {
        this.screenshot = gameImageList;
    }

    public String getGameAdImage() {
        return img;
    }

    public void setGameAdImage(String gameAdImage) {
        this.img = gameAdImage;
    }

    public String getPackageSize() {
        return kb;
    }

    public void setPackageSize(String packageSize) {
        this.kb = packageSize;
    }

    /**
     * The intro accessors map to description, so setGameIntroDetail replaces the value
     * setDescription stored.
     */
    public String getGameIntroDetail() {
        return description;
    }

    public void setGameIntroDetail(String gameIntroDetail) {
        this.description = gameIntroDetail;
    }

    public String getGame_category_name() {
        return game_category_name;
    }

    public void setGame_category_name(String game_category_name) {
        this.game_category_name = game_category_name;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }


    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    /**
     * 是否是手机游戏
     */
    public boolean isPhoneGame() {
        // The constant is on the left, so a null game_type gives false instead of throwing; any
        // value other than exactly "2" also gives false.
        return "2".equals(getGame_type());
    }

    public boolean needLogin() {
        // A null or unknown sdk_type gives false, so only the exact string "1" reports that login
        // is needed.
        return "1".equals(getSdk_type());
    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
