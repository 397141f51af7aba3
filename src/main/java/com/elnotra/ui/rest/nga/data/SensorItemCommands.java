package com.elnotra.ui.rest.nga.data;

/**
 * Set of commands to interact with this sensor item.
 */
public class SensorItemCommands
    extends GroupObjectItemCommands {

    /**
     * This adds the bypass command to those inherited from GroupObjectItemCommands. It is null
     * when not set.
     */
    protected SensorItemCommandBypassedBoolean bypassedBoolean;

    /**
     * Gets the value of the bypassedBoolean property.
     */
    public SensorItemCommandBypassedBoolean getBypassedBoolean() {
        return bypassedBoolean;
    }

    /**
     * Sets the value of the bypassedBoolean property.
     */
    public void setBypassedBoolean(SensorItemCommandBypassedBoolean value) {
        this.bypassedBoolean = value;
    }

}
