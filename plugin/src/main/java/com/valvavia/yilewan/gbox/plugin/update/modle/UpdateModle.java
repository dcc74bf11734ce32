package com.valvavia.yilewan.gbox.plugin.update.modle;

/**
 * Upgrade check answer: upgrade_type 1 up to date, 2 a newer version, 3 a newer version that must
 * be installed; description its release notes.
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
