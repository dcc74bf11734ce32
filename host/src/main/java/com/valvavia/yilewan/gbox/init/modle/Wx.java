package com.valvavia.yilewan.gbox.init.modle;

/**
 * Official WeChat account and its QR code image URL.
 * The plug-in's class, under the name the host's code imports.
 */
public class Wx extends com.valvavia.yilewan.gbox.plugin.init.modle.Wx {
}
