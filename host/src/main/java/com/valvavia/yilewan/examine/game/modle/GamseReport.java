/*
 * Holds the single play URL returned by a game report request.
 */
package com.valvavia.yilewan.examine.game.modle;

public class GamseReport {
    private String play_url;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
