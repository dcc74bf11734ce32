package com.valvavia.yilewan.gbox.plugin.wallet.bean;

import java.util.List;

/**
 * One page of the user's coupons, with the user's coupon total.
 */
public class CouponList {

    private List<Coupon> data;
    private int total;
    private int current_page;
    private int last_page;

    public List<Coupon> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
