package com.elnotra.ui.rest.nga.data;

/**
 * Parameters for command.
 */
public class SetBrightnessParams {

    /**
     * This is a range input, while ShellServicesState reports the current brightness as a Float.
     */
    protected CommandRange brightness;

    /**
     * Gets the value of the brightness property.
     */
    public CommandRange getBrightness() {
        return brightness;
    }

    /**
     * Sets the value of the brightness property.
     */
    public void setBrightness(CommandRange value) {
        this.brightness = value;
    }

}
