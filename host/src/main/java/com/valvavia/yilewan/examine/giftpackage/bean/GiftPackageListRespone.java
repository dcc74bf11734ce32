/*
 * Carries one page of gift packages as the data payload, beside the status fields inherited from
 * BaseResponse.
 */
package com.valvavia.yilewan.examine.giftpackage.bean;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class GiftPackageListRespone extends BaseResponse {
    private GiftPackageList data;

    public GiftPackageList getData() {
        return data;
    }

    public void setData(GiftPackageList data) {
        this.data = data;
    }
}
