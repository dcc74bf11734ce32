package com.valvavia.yilewan.gbox.base.animation;

/**
 * The plug-in's Y-axis spin, under the name the host's progress dialog imports.
 */
public class ZAnimation extends com.valvavia.yilewan.gbox.plugin.base.animation.ZAnimation {
}
