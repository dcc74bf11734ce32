/*
 * Holds one game's details, with snake_case fields that match the server payload and extra
 * camelCase accessors that alias them. The camelCase getters and setters read and write the
 * snake_case fields, so both names share one stored value: for example, setGameIcon writes logo,
 * and getLogo then returns it. playersIcon is the one camelCase property with its own storage. Two
 * derived checks turn the type and SDK codes into booleans.
 */
package com.valvavia.yilewan.gbox.plugin.game.modle;

import java.util.List;

public class GameDetail {

    private String id;
    private String game_code;
    private String game_name;
    private String game_type;
    private String game_category;
    private String game_category_name;
    private String apk_url;
    private String sdk_type;
    private String apk_name;
    private String kb;
    private String url;
    private String description;
    private String img;
    private String logo;
    private String show_players;
    private List<String> screenshot;
    /**
     * The accessors named after these fields go to the snake_case fields above rather than to
     * these.
     */
    private String gameName;
    private String gameCategory;
    private String gameIcon;
    private String playersNo;
    private List<String> gameImageList;
    private String gameAdImage;
    private String packageSize;
    private String gameIntroDetail;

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
     * Reads game_name, so a name set through setGame_name is returned here as well.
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
     * The icon is stored in logo.
     */
    public String getGameIcon() {
        return logo;
    }

    public void setGameIcon(String gameIcon) {
        this.logo = gameIcon;
    }

    /**
     * The player count is stored as the show_players string.
     */
    public String getPlayersNo() {
        return show_players;
    }

    public void setPlayersNo(String playersNo) {
        this.show_players = playersNo;
    }

    /**
     * Unlike the other camelCase properties, this list is kept in its own field.
     */
    private List<String> playersIcon;

    public List<String> getPlayersIcon() {
        return playersIcon;
    }

    public void setPlayersIcon(List<String> playersIcon) {
        this.playersIcon = playersIcon;
    }

    /**
     * Returns the screenshot list itself, the same object getScreenshot gives.
     */
    public List<String> getGameImageList() {
        return screenshot;
    }

    public void setGameImageList(List<String> gameImageList) {
        this.screenshot = gameImageList;
    }

    /**
     * The ad image is stored in img.
     */
    public String getGameAdImage() {
        return img;
    }

    public void setGameAdImage(String gameAdImage) {
        this.img = gameAdImage;
    }

    /**
     * The package size is the kb string, returned without any formatting.
     */
    public String getPackageSize() {
        return kb;
    }

    public void setPackageSize(String packageSize) {
        this.kb = packageSize;
    }

    /**
     * The intro text is stored in description.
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
     * @return 是否为 手机游戏
     */
    public boolean isPhoneGame() {
        // Only a game_type of exactly "2" counts as a phone game; a null or any other value gives
        // false, since equals is called on the literal.
        return "2".equals(getGame_type());
    }

    /**
     * @return 游戏是否需要登陆
     */
    public boolean needLogin() {

        // Only an sdk_type of exactly "1" means login is needed; a null gives false.
        return "1".equals(getSdk_type());

    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }
}
