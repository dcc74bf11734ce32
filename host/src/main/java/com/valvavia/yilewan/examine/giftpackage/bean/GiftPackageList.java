package com.valvavia.yilewan.examine.giftpackage.bean;

import java.util.List;

/**
 * One page of the user's gift codes.
 */
public class GiftPackageList {

    private List<GiftPackage> data;
    private int current_page;
    private int last_page;

    public List<GiftPackage> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
