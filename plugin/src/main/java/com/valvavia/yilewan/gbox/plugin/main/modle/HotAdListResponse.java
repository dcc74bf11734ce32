/*
 * Response wrapper carrying a list of HotAd banner entries as its data; AdViewHolder binds one
 * HotAd per page.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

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
