package com.valvavia.yilewan.examine.examine.modle;

import com.google.gson.annotations.SerializedName;

/**
 * Header of a guide album; addtime is in epoch seconds.
 */
public class GongLueGameData extends GongLueGame {
    @SerializedName("class")
    private String clazz;
    private String addtime;

    public String getClazz() {
        return clazz;
    }

    public String getAddtime() {
        return addtime;
    }
}
