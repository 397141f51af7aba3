/*
 * Holds the single lockBoolean Command for a door-lock entry. DoorItemCommands declares the same
 * field plus garageBoolean.
 */
package com.elnotra.ui.rest.nga.data;

public class DoorLockItemCommands extends GroupObjectItemCommands {

    protected Command lockBoolean;

    public Command getLockBoolean() {
        return lockBoolean;
    }

    public void setLockBoolean(Command value) {
        this.lockBoolean = value;
    }

}
