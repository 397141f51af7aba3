package com.elnotra.ui.rest.nga.data;

/**
 * Parameters for command.
 */
public class ShiftCommandSetShiftModeParams {

    /**
     * These are select options, while ShiftState reports the pending mode as a plain String.
     */
    protected CommandSelectOptions pendingShiftMode;

    /**
     * Gets the value of the pendingShiftMode property.
     */
    public CommandSelectOptions getPendingShiftMode() {
        return pendingShiftMode;
    }

    /**
     * Sets the value of the pendingShiftMode property.
     */
    public void setPendingShiftMode(CommandSelectOptions value) {
        this.pendingShiftMode = value;
    }

}
