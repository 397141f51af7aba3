package com.elnotra.ui.rest.nga.data;

/**
 * Parameters for command.
 */
public class SecurityItemCommandPanelActionParams {

    /**
     * The pin is a text input, while noEntryDelay and silentExit are select options. SecurityState
     * reports those two settings as plain strings. Any of the three may be null.
     */
    protected CommandTextInput pin;
    protected CommandSelectOptions noEntryDelay;
    protected CommandSelectOptions silentExit;

    /**
     * Gets the value of the noEntryDelay property.
     */
    public CommandSelectOptions getNoEntryDelay() {
        return noEntryDelay;
    }

    /**
     * Gets the value of the pin property.
     */
    public CommandTextInput getPin() {
        return pin;
    }

    /**
     * Gets the value of the silentExit property.
     */
    public CommandSelectOptions getSilentExit() {
        return silentExit;
    }

    /**
     * Sets the value of the noEntryDelay property.
     */
    public void setNoEntryDelay(CommandSelectOptions Value) {
        this.noEntryDelay = Value;
    }

    /**
     * Sets the value of the pin property.
     */
    public void setPin(CommandTextInput Value) {
        this.pin = Value;
    }

    /**
     * Sets the value of the silentExit property.
     */
    public void setSilentExit(CommandSelectOptions Value) {
        this.silentExit = Value;
    }

}
