/*
 * Holds the cooling setpoint range. The field is null until setSetpointCooling runs, and the
 * getter has no fallback.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommandSetpointCoolingParams
{
    protected CommandRange setpointCooling;

    public CommandRange getSetpointCooling()
    {
        return setpointCooling;
    }

    public void setSetpointCooling(CommandRange setpointCooling)
    {
        this.setpointCooling = setpointCooling;
    }
}
