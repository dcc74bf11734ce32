/*
 * Gson model for the mini bar's "more" button: its action code, target URL, badge and transparency
 * flags, background color string and a loading flag, each mapped from a snake_case key. Two
 * helpers read the raw values: one parses the color and one turns show_load into a boolean.
 */
package com.valvavia.yilewan.gbox.main.moudle;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class NaviMore {

    /**
     * navi_action : 2
     * more_url : http://www.baidu.com
     * badge_show : 0
     * transparent : 0
     * bg_color : #FFFF"
     */

    @SerializedName("navi_action")
    private int naviAction;
    @SerializedName("more_url")
    private String moreUrl;
    @SerializedName("badge_show")
    private int badgeShow;
    @SerializedName("transparent")
    private int transparent;
    @SerializedName("bg_color")
    private String bgColor;

    /**
     * show_load is not in the sample above; when the key is absent the field stays 0.
     */
    @SerializedName("show_load")
    private int showLoad;

    public int getNaviAction() {
        return naviAction;
    }

    public void setNaviAction(int naviAction) {
        this.naviAction = naviAction;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public int getBadgeShow() {
        return badgeShow;
    }

    public void setBadgeShow(int badgeShow) {
        this.badgeShow = badgeShow;
    }

    public int getTransparent() {
        return transparent;
    }

    public void setTransparent(int transparent) {
        this.transparent = transparent;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Returns Color.parseColor(bgColor), or -1 if parsing throws; -1 is the same int as
     * Color.WHITE (0xFFFFFFFF), so a failed parse and "#FFFFFF" give the same result.
     */
    public int getBgColorPase(){
        try {
            return Color.parseColor(getBgColor());
        }catch (Exception e){
            return -1;
        }
    }

    public int getShowLoad() {
        return showLoad;
    }

    public void setShowLoad(int showLoad) {
        this.showLoad = showLoad;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or a missing key all give false.
     */
    public boolean isShowLoading() {
        return showLoad == 1;
    }
}
