package com.valvavia.yilewan.gbox.update.modle;

/**
 * Payload of api/package/upgrade: the kind of upgrade offered and its release notes.
 */
public class UpdateModle {
    private int upgrade_type;
    private String description;

    public int getUpgrade_type() {
        return upgrade_type;
    }

    public String getDescription() {
        return description;
    }
}
