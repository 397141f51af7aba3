/*
 * One door-lock entry in a group, pairing a DoorLockItemState with its DoorLockItemCommands. Both
 * start null, and each setter replaces its reference as a whole.
 */
package com.elnotra.ui.rest.nga.data;

public class DoorLockItem extends GroupObjectItem {

    protected DoorLockItemState state;
    protected DoorLockItemCommands commands;

    public DoorLockItemCommands getCommands() {
        return commands;
    }

    public DoorLockItemState getState() {
        return state;
    }

    public void setCommands(DoorLockItemCommands value) {
        this.commands = value;
    }

    public void setState(DoorLockItemState value) {
        this.state = value;
    }

}
