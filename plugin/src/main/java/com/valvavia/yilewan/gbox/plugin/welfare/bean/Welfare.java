package com.valvavia.yilewan.gbox.plugin.welfare.bean;

/**
 * One welfare banner: its image, the page it opens, and whether that page needs sign-in.
 */
public class Welfare {

    private String image;
    private String url;
    private String title;
    private String game_code;
    private String login;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getGame_code() {
        return game_code;
    }

    public String getLogin() {
        return login;
    }

    /**
     * login "1" means the page needs a signed-in user.
     */
    public boolean needLogin() {
        return "1".equals(login);
    }
}
