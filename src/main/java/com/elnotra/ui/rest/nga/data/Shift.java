package com.elnotra.ui.rest.nga.data;

/**
 * Describes the shift mode state and the commands to change it.
 */
public class Shift
    extends SingletonObject
{

    /**
     * State and commands are separate holders, each null until set. The getters return them
     * without creating defaults.
     */
    protected ShiftState state;
    protected ShiftCommands commands;

    /**
     * commands
     */
    public ShiftCommands getCommands() {
        return commands;
    }

    /**
     * state
     */
    public ShiftState getState() {
        return state;
    }

    /**
     * Sets the value of the commands property.
     */
    public void setCommands(ShiftCommands value) {
        this.commands = value;
    }

    /**
     * Sets the value of the state property.
     */
    public void setState(ShiftState value) {
        this.state = value;
    }

}
