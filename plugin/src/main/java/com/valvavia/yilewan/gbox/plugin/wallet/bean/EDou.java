package com.valvavia.yilewan.gbox.plugin.wallet.bean;

/**
 * The user's available E-dou.
 */
public class EDou {

    private String available;

    public String getAvailable() {
        return available;
    }
}
