/*
 * Groups GongLue entries into hot and new lists; Gson maps the key new onto newGL, because new is
 * a reserved Java word.
 */
package com.valvavia.yilewan.examine.examine.modle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GongLueList {

    private List<GongLue> hot;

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
