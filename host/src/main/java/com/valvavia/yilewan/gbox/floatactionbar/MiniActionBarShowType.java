package com.valvavia.yilewan.gbox.floatactionbar;

/**
 * Whether the mini action bar is shown.
 */
public enum MiniActionBarShowType {
    SHOW,
    HIDE
}
