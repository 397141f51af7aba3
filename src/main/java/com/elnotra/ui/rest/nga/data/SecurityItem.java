package com.elnotra.ui.rest.nga.data;

/**
 * Describes a specific security item (sensor).
 */
public class SecurityItem {

    /**
     * Both fields start null and the getters return them as stored, so a sensor without commands
     * reads as null, not as an empty holder.
     */
    protected String label;
    protected SecurityItemCommands commands;

    /**
     * commands
     */
    public SecurityItemCommands getCommands() {
        return commands;
    }


    /**
     * label
     */
    public String getLabel() {
        return label;
    }


    /**
     * Sets the value of the commands property.
     */
    public void setCommands(SecurityItemCommands value) {
        this.commands = value;
    }

    /**
     * Sets the value of the label property.
     */
    public void setLabel(String value) {
        this.label = value;
    }

}
