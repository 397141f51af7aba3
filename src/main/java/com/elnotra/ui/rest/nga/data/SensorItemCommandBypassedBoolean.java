package com.elnotra.ui.rest.nga.data;

/**
 * Sets the isBypassed state of this security sensor.
 */
public class SensorItemCommandBypassedBoolean extends Command {

    /**
     * The bypass inputs, at present only a pin, live in this params object. It is null until set.
     */
    protected SensorItemCommandBypassedBooleanParams params;

    /**
     * Gets the value of the params property.
     */
    public SensorItemCommandBypassedBooleanParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     */
    public void setParams(SensorItemCommandBypassedBooleanParams value) {
        this.params = value;
    }

}
