package com.valvavia.yilewan.gbox.init.modle;

/**
 * Official player QQ group from the init data ("qq_group").
 * The plug-in's class, under the name the host's code imports.
 */
public class QQGroup extends com.valvavia.yilewan.gbox.plugin.init.modle.QQGroup {
}
