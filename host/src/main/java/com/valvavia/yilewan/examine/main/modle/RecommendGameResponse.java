/*
 * Holds the RecommendGame entries in data, next to the BaseResponse fields. setData stores the
 * given list itself, without copying.
 */
package com.valvavia.yilewan.examine.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

import java.util.List;

public class RecommendGameResponse extends BaseResponse {
    private List<RecommendGame> data;

    public List<RecommendGame> getData() {
        return data;
    }

    public void setData(List<RecommendGame> data) {
        this.data = data;
    }
}
