package com.valvavia.haizhua.jswebbridge.library.commen;

/**
 * The game platform of a page, reported to pages as "gamePlat" by MclientBridge.getEnviorment.
 * H5 is type 1, the value the plain H5 pages (WebActivityV2/V3) report.
 */
public enum GamePlat {
    H5(1);

    private final int type;

    GamePlat(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
