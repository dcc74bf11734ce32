package com.valvavia.yilewan.gbox.main.moudle;

/**
 * Values of MiniBarViewInfo.transparent: 1 makes the web view transparent, 0 keeps it opaque
 * (with bg_color when one is given).
 */
public enum Background {
    OPAQUE(0),
    TRANSPRARENT(1);

    private final int value;

    Background(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
