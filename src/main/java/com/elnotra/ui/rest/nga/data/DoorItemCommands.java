/*
 * Two Command slots for a door entry, lockBoolean and garageBoolean, on top of
 * GroupObjectItemCommands.
 */
package com.elnotra.ui.rest.nga.data;

public class DoorItemCommands extends GroupObjectItemCommands {

    /**
     * Each field holds the Command reference it was given and stays null until its setter runs.
     */
    protected Command lockBoolean;
    protected Command garageBoolean;

    public Command getGarageBoolean() {
        return garageBoolean;
    }

    public Command getLockBoolean() {
        return lockBoolean;
    }

    public void setGarageBoolean(Command value) {
        this.garageBoolean = value;
    }

    public void setLockBoolean(Command value) {
        this.lockBoolean = value;
    }

}
