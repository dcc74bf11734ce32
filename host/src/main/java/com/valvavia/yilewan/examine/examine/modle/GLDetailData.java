/*
 * Holds one GongLue detail: a time string, a content string, a cheight string and the related
 * GongLueGame, each with a getter and setter and no further logic.
 */
package com.valvavia.yilewan.examine.examine.modle;

public class GLDetailData {
    private String addtime;
    private String cheight;
    private String content;

    /**
     * Nested game record, the same type that GongLueGameListAdapter displays.
     */
    private GongLueGame gameinfo;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCheight() {
        return cheight;
    }

    public void setCheight(String cheight) {
        this.cheight = cheight;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public GongLueGame getGameinfo() {
        return gameinfo;
    }

    public void setGameinfo(GongLueGame gameinfo) {
        this.gameinfo = gameinfo;
    }
}
