/*
 * One door entry in a group, pairing a DoorItemState with its DoorItemCommands. Both references
 * start null, and each setter replaces its reference as a whole.
 */
package com.elnotra.ui.rest.nga.data;

public class DoorItem extends GroupObjectItem {

    protected DoorItemState state;
    protected DoorItemCommands commands;

    public DoorItemCommands getCommands() {
        return commands;
    }

    public DoorItemState getState() {
        return state;
    }

    public void setCommands(DoorItemCommands value) {
        this.commands = value;
    }

    public void setState(DoorItemState value) {
        this.state = value;
    }

}
