package com.valvavia.yilewan.examine.wallet.bean;

/**
 * Coupon status filter. getName() is the label of the filter grid; getType() is the do_status query
 * value, matching a coupon's validity_flag ("1" usable, "2" used, "0" expired), "all" for every coupon.
 */
public enum CouponType {
    ALL("全部", "all"),
    NO_USE("未使用", "1"),
    USED("已使用", "2"),
    OUT_TIME("已过期", "0");

    private final String name;
    private final String type;

    CouponType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
