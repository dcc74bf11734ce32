package com.valvavia.analytics.android.sdk.mode;

/**
 * One stored event, as JsonEventParser reads it back: its ids, time and kind, its properties and the SDK that recorded it.
 */
public class EventBean {

    private int trackId;
    private long time;
    private String type;
    private String distinctId;
    private String event;
    private int sessionId;
    private String loginId;
    private AppStartBean properties;
    private LibBean lib;

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setProperties(AppStartBean properties) {
        this.properties = properties;
    }

    public void setLib(LibBean lib) {
        this.lib = lib;
    }
}
