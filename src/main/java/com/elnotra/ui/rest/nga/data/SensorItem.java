package com.elnotra.ui.rest.nga.data;

/**
 * Describes a specific sensor of the indexed property item family.
 */
public class SensorItem extends GroupObjectItem {

    /**
     * State and commands are separate holders, each null until set. A sensor may carry one without
     * the other.
     */
    protected SensorItemState state;
    protected SensorItemCommands commands;

    /**
     * commands
     */
    public SensorItemCommands getCommands() {
        return commands;
    }


    /**
     * state
     */
    public SensorItemState getState() {
        return state;
    }


    /**
     * Sets the value of the commands property.
     */
    public void setCommands(SensorItemCommands value) {
        this.commands = value;
    }

    /**
     * Sets the value of the state property.
     */
    public void setState(SensorItemState value) {
        this.state = value;
    }

}
