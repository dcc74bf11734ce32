/*
 * Holds the hot and new lists of GongLue entries as parsed by Gson.
 */
package com.valvavia.yilewan.gbox.plugin.examine.modle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GongLueList {
    private List<GongLue> hot;
    /**
     * The JSON key is new, a Java keyword, so the field takes another name and this annotation
     * maps it back to that key.
     */
    @SerializedName("new")
    private List<GongLue> newGL;

    public List<GongLue> getHot() {
        return hot;
    }

    public void setHot(List<GongLue> hot) {
        this.hot = hot;
    }

    public List<GongLue> getNewGL() {
        return newGL;
    }

    public void setNewGL(List<GongLue> newGL) {
        this.newGL = newGL;
    }

}
