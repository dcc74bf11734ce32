package com.valvavia.yilewan.gbox.plugin.init.modle;

import java.io.Serializable;

/**
 * Official player QQ group from the init data ("qq_group").
 */
public class QQGroup implements Serializable {
    private String number;

    public String getNumber() {
        return number;
    }
}
