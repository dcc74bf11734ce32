/*
 * Top-level result of appglzjsydetail, holding the gl lists and the gamedata object, each left
 * null when its key is absent.
 */
package com.valvavia.yilewan.gbox.plugin.examine.modle;

public class GongLueListResponse {

    private GongLueList gl;
    private GongLueGameData gamedata;

    public GongLueGameData getGamedata() {
        return gamedata;
    }

    public void setGamedata(GongLueGameData gamedata) {
        this.gamedata = gamedata;
    }

    public GongLueList getGl() {
        return gl;
    }

    public void setGl(GongLueList gl) {
        this.gl = gl;
    }

}
