/*
 * Gson model holding the single navi_action integer for the mini bar's close button; an absent key
 * leaves it 0.
 */
package com.valvavia.yilewan.gbox.main.moudle;

import com.google.gson.annotations.SerializedName;

public class NaviClose {

    /**
     * navi_action : 1
     */

    @SerializedName("navi_action")
    private int naviAction;

    public int getNaviAction() {
        return naviAction;
    }

    public void setNaviAction(int naviAction) {
        this.naviAction = naviAction;
    }
}
