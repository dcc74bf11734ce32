package com.valvavia.yilewan.gbox.init.modle;

import java.io.Serializable;
import java.util.List;

/**
 * VIP service settings from the init data ("vip_welfare"). vip is the VIP level from which the
 * exclusive service (qq) is offered, as a number in a string.
 */
public class InitVip implements Serializable {
    private String vip;
    private String photo;
    private String title;
    private List<String> welfare;
    private String qq;
    private String tip_first;
    private String tip_two;

    public String getVip() {
        return vip;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getWelfare() {
        return welfare;
    }

    public String getQq() {
        return qq;
    }

    public String getTip_first() {
        return tip_first;
    }

    public String getTip_two() {
        return tip_two;
    }
}
