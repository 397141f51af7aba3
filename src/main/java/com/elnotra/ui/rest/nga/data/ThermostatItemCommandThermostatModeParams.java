/*
 * Carries the select options for the thermostat mode and stores the reference with no checks.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommandThermostatModeParams
{
    protected CommandSelectOptions mode;

    public CommandSelectOptions getMode()
    {
        return mode;
    }

    public void setMode(CommandSelectOptions mode)
    {
        this.mode = mode;
    }
}
