package com.elnotra.ui.rest.nga.data;

/**
 * Parameters for command.
 */
public class SensorItemCommandBypassedBooleanParams {

    /**
     * A pin text input is the only parameter. It stays null until set.
     */
    protected CommandTextInput pin;

    /**
     * Gets the value of the pin property.
     */
    public CommandTextInput getPin() {
        return pin;
    }

    /**
     * Sets the value of the pin property.
     */
    public void setPin(CommandTextInput value) {
        this.pin = value;
    }

}
