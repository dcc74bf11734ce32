/*
 * Carries one RecommendDay in data, not a list, alongside the fields inherited from BaseResponse.
 */
package com.valvavia.yilewan.examine.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class RecommendDayResponse extends BaseResponse {
    private RecommendDay data;

    public RecommendDay getData() {
        return data;
    }

    public void setData(RecommendDay data) {
        this.data = data;
    }
}
