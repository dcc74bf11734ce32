package com.valvavia.haizhua.jswebbridge.library.commen;

/**
 * The app a page runs in, reported to pages as "app_env" by MclientBridge.getEnviorment.
 * Type 1 is also what the plain H5 pages (WebActivityV2/V3) report.
 */
public enum AppEnv {
    YILEWAN_APP(1);

    private final int type;

    AppEnv(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
