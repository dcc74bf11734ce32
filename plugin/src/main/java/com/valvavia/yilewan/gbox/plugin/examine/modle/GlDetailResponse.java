/*
 * Wraps the data object returned by glDetail, which stays null when the response lacks that key.
 */
package com.valvavia.yilewan.gbox.plugin.examine.modle;

public class GlDetailResponse {
    private GLDetailData data;

    public GLDetailData getData() {
        return data;
    }

    public void setData(GLDetailData data) {
        this.data = data;
    }
}
