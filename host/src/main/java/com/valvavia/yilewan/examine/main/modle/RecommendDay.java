/*
 * Plain record for one day's recommended game: image, title, logo, url, shown player count, name,
 * description and the sdk_type, game_type and game_code strings. Two helpers turn the string codes
 * into booleans by exact string match. Unlike the list entries, it stands alone with its own
 * fields and extends no other class.
 */
package com.valvavia.yilewan.examine.main.modle;

public class RecommendDay {
    private String img;
    private String title;
    private String logo;
    private String url;
    private String show_players;
    private String sdk_type;
    private String game_type;
    private String game_code;
    private String game_name;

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


    private String description;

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

    /**
     * True only when game_type is exactly "2". null, "02" and " 2" all give false. Calling equals
     * on the constant keeps a null field from throwing.
     */
    public boolean isPhoneGame() {
        return "2".equals(getGame_type());
    }

    /**
     * True only when sdk_type is exactly "1". For example, "1" gives true, and null or "0" give
     * false. Calling equals on the constant keeps a null field from throwing.
     */
    public boolean hasLogin() {
        return "1".equals(getSdk_type());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
