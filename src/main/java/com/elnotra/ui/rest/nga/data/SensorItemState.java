package com.elnotra.ui.rest.nga.data;

/**
 * Describes the state of the sensor.
 */
public class SensorItemState
    extends GroupObjectItemState
{

    /**
     * The flag is boxed, so null means unknown. Unboxing it to boolean throws
     * NullPointerException.
     */
    protected Boolean bypassed;

    /**
     * Gets the value of the bypassed property.
     */
    public Boolean isBypassed() {
        return bypassed;
    }

    /**
     * Sets the value of the bypassed property.
     */
    public void setBypassed(Boolean value) {
        this.bypassed = value;
    }

}
