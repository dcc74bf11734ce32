package com.valvavia.yilewan.examine.base.checknet;

/**
 * The plug-in's class, under the name the host's code imports.
 */
public class NetworkUtils extends com.valvavia.yilewan.gbox.plugin.base.checknet.NetworkUtils {
}
