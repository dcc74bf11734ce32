package com.valvavia.yilewan.gbox.plugin.init.modle;

import java.io.Serializable;

/**
 * Customer service contacts from the init data ("service").
 */
public class Services implements Serializable {
    private String phone;
    private String qq;
    private String work_time;

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWork_time() {
        return work_time;
    }
}
