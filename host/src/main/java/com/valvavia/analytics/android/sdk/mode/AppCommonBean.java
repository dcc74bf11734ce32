package com.valvavia.analytics.android.sdk.mode;

import java.io.Serializable;

/**
 * One stored event: its type and name, the crash reason of a crash event, and the record that goes
 * to the server (getAppBaseBeanV2).
 */
public class AppCommonBean implements Serializable {

    private String type;
    private String event;
    private String crashed_reason;
    private AppBaseBeanV2 appBaseBeanV2 = new AppBaseBeanV2();

    public AppBaseBeanV2 getAppBaseBeanV2() {
        return appBaseBeanV2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCrashed_reason() {
        return crashed_reason;
    }

    public void setCrashed_reason(String crashed_reason) {
        this.crashed_reason = crashed_reason;
    }
}
