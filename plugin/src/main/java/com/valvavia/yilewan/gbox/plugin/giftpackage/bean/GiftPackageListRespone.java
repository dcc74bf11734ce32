/*
 * Wraps one page of gift packages, a GiftPackageList, as the data of a BaseResponse.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.bean;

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
