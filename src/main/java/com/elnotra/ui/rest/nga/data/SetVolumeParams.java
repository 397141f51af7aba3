package com.elnotra.ui.rest.nga.data;

/**
 * Parameters for command.
 */
public class SetVolumeParams {

    /**
     * This is a range input, while ShellServicesState reports the current volume as a Float.
     */
    protected CommandRange volume;

    /**
     * Gets the value of the volume property.
     */
    public CommandRange getVolume() {
        return volume;
    }

    /**
     * Sets the value of the volume property.
     */
    public void setVolume(CommandRange value) {
        this.volume = value;
    }

}
