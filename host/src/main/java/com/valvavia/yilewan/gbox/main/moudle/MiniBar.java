/*
 * Gson model for the mini navigation bar block: a show flag plus nested close and more button
 * settings, each filled from its snake_case JSON key.
 */
package com.valvavia.yilewan.gbox.main.moudle;

import com.google.gson.annotations.SerializedName;

public class MiniBar {

    /**
     * navi_show : 1
     * navi_close : {"navi_action":1}
     * navi_more : {"navi_action":2,"more_url":"http://www.baidu.com","badge_show":0,"transparent":0,"bg_color":"#FFFF"}
     */

    @SerializedName("navi_show")
    private int naviShow;
    /**
     * Stays null when the JSON has no navi_close object, so callers of getNaviClose must handle
     * null.
     */
    @SerializedName("navi_close")
    private NaviClose naviClose;
    @SerializedName("navi_more")
    private NaviMore naviMore;

    /**
     * An absent navi_show key deserializes to 0.
     */
    public int getNaviShow() {
        return naviShow;
    }

    public void setNaviShow(int naviShow) {
        this.naviShow = naviShow;
    }

    public NaviClose getNaviClose() {
        return naviClose;
    }

    public void setNaviClose(NaviClose naviClose) {
        this.naviClose = naviClose;
    }

    public NaviMore getNaviMore() {
        return naviMore;
    }

    public void setNaviMore(NaviMore naviMore) {
        this.naviMore = naviMore;
    }
}
