/*
 * Combines a GongLueGameData object and a GongLueList of hot and new entries, each exposed through
 * a getter and setter.
 */
package com.valvavia.yilewan.examine.examine.modle;

public class GongLueListResponse {
    private GongLueGameData gamedata;
    private GongLueList gl;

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
