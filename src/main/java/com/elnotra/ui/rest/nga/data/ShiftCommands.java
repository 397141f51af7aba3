package com.elnotra.ui.rest.nga.data;

/**
 * Set of commands to interact with the Shift properties.
 */
public class ShiftCommands {

    /**
     * Both commands are null until set. The setter is setSetShiftMode because the property name
     * itself begins with set.
     */
    protected ShiftCommandSetShiftMode setShiftMode;
    /**
     * Marks the shift help as seen.
     */
    protected ShiftCommandHasSeenShiftHelp hasSeenShiftHelp;

    /**
     * Gets the value of the hasSeenShiftHelp property.
     */
    public ShiftCommandHasSeenShiftHelp getHasSeenShiftHelp() {
        return hasSeenShiftHelp;
    }

    /**
     * Gets the value of the setShiftMode property.
     */
    public ShiftCommandSetShiftMode getSetShiftMode() {
        return setShiftMode;
    }

    /**
     * Sets the value of the hasSeenShiftHelp property.
     */
    public void setHasSeenShiftHelp(ShiftCommandHasSeenShiftHelp value) {
        this.hasSeenShiftHelp = value;
    }

    /**
     * Sets the value of the setShiftMode property.
     */
    public void setSetShiftMode(ShiftCommandSetShiftMode value) {
        this.setShiftMode = value;
    }

}
