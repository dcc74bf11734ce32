/*
 * Response wrapper whose data is a list of RecommendGame entries, the same type that
 * RecomentCardAdapter's list constructor accepts.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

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
