package com.valvavia.yilewan.gbox.plugin.welfare.bean;

import java.util.List;

/**
 * One page of welfare banners.
 */
public class WelfareList {

    private List<Welfare> data;
    private int current_page;
    private int last_page;

    public List<Welfare> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
