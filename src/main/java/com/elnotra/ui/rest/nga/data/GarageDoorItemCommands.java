/*
 * Holds the single garageBoolean Command for a garage door entry. DoorItemCommands declares the
 * same field alongside lockBoolean.
 */
package com.elnotra.ui.rest.nga.data;

public class GarageDoorItemCommands extends GroupObjectItemCommands {

    protected Command garageBoolean;

    public Command getGarageBoolean() {
        return garageBoolean;
    }

    public void setGarageBoolean(Command value) {
        this.garageBoolean = value;
    }

}
