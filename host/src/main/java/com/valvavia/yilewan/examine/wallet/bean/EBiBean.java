package com.valvavia.yilewan.examine.wallet.bean;

/**
 * The user's E-coin balance.
 * The plug-in's class, under the name the host's code imports.
 */
public class EBiBean extends com.valvavia.yilewan.gbox.plugin.wallet.bean.EBiBean {
}
