package com.valvavia.yilewan.examine.wallet.bean;

/**
 * The user's available E-dou.
 * The plug-in's class, under the name the host's code imports.
 */
public class EDou extends com.valvavia.yilewan.gbox.plugin.wallet.bean.EDou {
}
