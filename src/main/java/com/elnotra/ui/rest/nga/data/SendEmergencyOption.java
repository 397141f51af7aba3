package com.elnotra.ui.rest.nga.data;

/**
 * This adds only busyStatusTxt to Option. The value stays null until set.
 */
public class SendEmergencyOption extends Option {

    protected String busyStatusTxt;

    /**
     * Gets the value of the busyStatusTxt property.
     */
    public String getBusyStatusTxt() {
        return busyStatusTxt;
    }

    /**
     * Sets the value of the busyStatusTxt property.
     */
    public void setBusyStatusTxt(String value) {
        this.busyStatusTxt = value;
    }

}
