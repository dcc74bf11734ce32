package com.valvavia.yilewan.gbox.floatactionbar;

/**
 * Whether the red dot on the mini action bar is shown.
 */
public enum BadgeShowType {
    HIDLE,
    SHOW
}
