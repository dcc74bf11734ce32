/*
 * Carries the play_url string from a game report response.
 */
package com.valvavia.yilewan.gbox.plugin.game.modle;

public class GamseReport {

    private String play_url;

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }
}
