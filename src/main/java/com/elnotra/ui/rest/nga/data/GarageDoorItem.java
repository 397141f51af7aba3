/*
 * Garage door entry that pairs a state with GarageDoorItemCommands.
 */
package com.elnotra.ui.rest.nga.data;

public class GarageDoorItem extends GroupObjectItem {

    /**
     * Typed as the base GroupObjectItemState, so it accepts any subclass such as DoorItemState,
     * but getState returns only the base type.
     */
    protected GroupObjectItemState state;
    protected GarageDoorItemCommands commands;

    public GarageDoorItemCommands getCommands() {
        return commands;
    }

    public GroupObjectItemState getState() {
        return state;
    }

    public void setCommands(GarageDoorItemCommands value) {
        this.commands = value;
    }

    public void setState(GroupObjectItemState value) {
        this.state = value;
    }

}
