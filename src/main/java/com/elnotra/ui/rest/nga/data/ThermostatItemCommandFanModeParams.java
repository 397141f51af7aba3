/*
 * Carries the select options for the fan mode and stores the reference with no checks.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommandFanModeParams
{
    protected CommandSelectOptions fanMode;

    public CommandSelectOptions getFanMode()
    {
        return fanMode;
    }

    public void setFanMode(CommandSelectOptions fanMode)
    {
        this.fanMode = fanMode;
    }
}
