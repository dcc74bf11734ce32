package com.valvavia.yilewan.examine.base.animation;

/**
 * The host's Y-axis spin, under the name the audit-mode screens import.
 */
public class ZAnimation extends com.valvavia.yilewan.gbox.base.animation.ZAnimation {
}
