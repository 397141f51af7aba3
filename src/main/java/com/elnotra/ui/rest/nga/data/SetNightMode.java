package com.elnotra.ui.rest.nga.data;

public class SetNightMode extends Command {

    /**
     * The value is carried directly on the command. ShellServicesState reports the current value
     * under the same name.
     */
    protected Boolean nightMode;

    /**
     * Gets the value of the nightMode property.
     */
    public Boolean isNightMode() {
        return nightMode;
    }

    /**
     * Sets the value of the nightMode property.
     */
    public void setNightMode(Boolean value) {
        this.nightMode = value;
    }

}
