package com.valvavia.yilewan.examine.giftpackage.bean;

/**
 * One gift code the user holds, with the game it belongs to.
 * The plug-in's class, under the name the host's code imports.
 */
public class GiftPackage extends com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackage {
}
