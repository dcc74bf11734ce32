package com.valvavia.yilewan.gbox.plugin.init.modle;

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
}
