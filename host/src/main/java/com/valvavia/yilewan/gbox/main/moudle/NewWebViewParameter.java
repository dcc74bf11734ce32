/*
 * Gson model for the parameters that open a new web view: the page URL, an optional mini
 * navigation bar (MiniBar with its NaviClose and NaviMore), view styling (MiniBarViewInfo) and a
 * loading flag. Nested objects stay null when their keys are absent.
 */
package com.valvavia.yilewan.gbox.main.moudle;

import com.google.gson.annotations.SerializedName;

public class NewWebViewParameter {

    /**
     * url : string
     * mini_navi : {"navi_show":1,"navi_close":{"navi_action":1},"navi_more":{"navi_action":2,"more_url":"http://www.baidu.com","badge_show":0,"transparent":0,"bg_color":"#FFFF"}}
     * view_info : {"transparent":0,"bg_color":"#FFFF"}
     */

    private String url;
    @SerializedName("mini_navi")
    private MiniBar miniNavi;
    @SerializedName("view_info")
    private MiniBarViewInfo viewInfo;
    /**
     * Separate from NaviMore's own show_load; the two flags are read independently.
     */
    @SerializedName("show_load")
    private int showLoad;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MiniBar getMiniNavi() {
        return miniNavi;
    }

    public void setMiniNavi(MiniBar miniNavi) {
        this.miniNavi = miniNavi;
    }

    public MiniBarViewInfo getViewInfo() {
        return viewInfo;
    }

    public void setViewInfo(MiniBarViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    public int getShowLoad() {
        return showLoad;
    }

    public void setShowLoad(int showLoad) {
        this.showLoad = showLoad;
    }

    /**
     * True only when show_load is exactly 1.
     */
    public boolean isShowLoading(){
        return showLoad == 1;
    }
}
