/*
 * Serializable Gson model for a view's transparency flag and background color string, with a
 * helper that turns the string into an Android color int.
 */
package com.valvavia.yilewan.gbox.main.moudle;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiniBarViewInfo implements Serializable {


    /**
     * bg_color :#FFFF"
     */

    private int transparent;
    @SerializedName("bg_color")
    private String bgColor;

    public int getTransparent() {
        return transparent;
    }

    public void setTransparent(int transparent) {
        this.transparent = transparent;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * Parses bgColor with Color.parseColor, so "#FF0000" gives 0xFFFF0000; any exception, such as
     * from an unrecognized or null string, falls back to Color.WHITE.
     */
    public int getBgColorInt(){
        try {
            return Color.parseColor(getBgColor());
        }catch (Exception e){
            return Color.WHITE;
        }
    }
}
