package com.elnotra.ui.rest.nga.data;

/**
 * Sets the pending shift mode.
 */
public class ShiftCommandSetShiftMode
    extends Command
{

    /**
     * The requested mode arrives through params as select options. It is null until set.
     */
    protected ShiftCommandSetShiftModeParams params;

    /**
     * Gets the value of the params property.
     */
    public ShiftCommandSetShiftModeParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     */
    public void setParams(ShiftCommandSetShiftModeParams value) {
        this.params = value;
    }

}
