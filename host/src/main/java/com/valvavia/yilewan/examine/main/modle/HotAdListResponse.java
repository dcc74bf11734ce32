/*
 * Carries a list of HotAd items in data alongside the fields inherited from BaseResponse. The list
 * stays null until setData is called.
 */
package com.valvavia.yilewan.examine.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

import java.util.List;

public class HotAdListResponse extends BaseResponse {
    private List<HotAd> data;

    public List<HotAd> getData() {
        return data;
    }

    public void setData(List<HotAd> data) {
        this.data = data;
    }
}
