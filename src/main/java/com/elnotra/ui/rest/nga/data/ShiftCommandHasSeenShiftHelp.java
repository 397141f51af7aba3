package com.elnotra.ui.rest.nga.data;

/**
 * Marks the shift help as seen.
 */
public class ShiftCommandHasSeenShiftHelp
    extends Command
{

    /**
     * A status text is carried on the command itself, with no params object. It is null until set.
     */
    protected String statusTxt;

    /**
     * Gets the value of the statusTxt property.
     */
    public String getStatusTxt() {
        return statusTxt;
    }

    /**
     * Sets the value of the statusTxt property.
     */
    public void setStatusTxt(String value) {
        this.statusTxt = value;
    }

}
