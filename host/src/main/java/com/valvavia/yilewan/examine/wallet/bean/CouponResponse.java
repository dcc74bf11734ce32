/*
 * Carries a CouponList payload in data on top of the shared BaseResponse fields.
 */
package com.valvavia.yilewan.examine.wallet.bean;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class CouponResponse extends BaseResponse {
    private CouponList data;

    public CouponList getData() {
        return data;
    }

    public void setData(CouponList data) {
        this.data = data;
    }
}
