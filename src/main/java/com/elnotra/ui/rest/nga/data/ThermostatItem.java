/*
 * Pairs an item's commands with its state. Both references start null and are returned as stored,
 * so callers must check for null before reading either.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItem extends GroupObjectItem
{
    protected ThermostatItemCommands commands;
    protected ThermostatItemState    state;

    public ThermostatItemCommands getCommands()
    {
        return commands;
    }

    public ThermostatItemState getState()
    {
        return state;
    }

    public void setCommands(ThermostatItemCommands commands)
    {
        this.commands = commands;
    }

    public void setState(ThermostatItemState state)
    {
        this.state = state;
    }
}
