package com.elnotra.ui.rest.nga.data;

public class SetLED
    extends Command
{

    /**
     * The LED value is a Boolean here, while ShellServicesState reports led as a String.
     */
    protected Boolean led;

    /**
     * Gets the value of the led property.
     */
    public Boolean isLed() {
        return led;
    }

    /**
     * Sets the value of the led property.
     */
    public void setLed(Boolean value) {
        this.led = value;
    }

}
