/*
 * Wraps a single GLDetailData under the field data, with no logic.
 */
package com.valvavia.yilewan.examine.examine.modle;

public class GlDetailResponse {

    private GLDetailData data;

    public GLDetailData getData() {
        return data;
    }

    public void setData(GLDetailData data) {
        this.data = data;
    }
}
