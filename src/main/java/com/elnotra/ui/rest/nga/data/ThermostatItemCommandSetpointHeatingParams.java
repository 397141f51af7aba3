/*
 * Holds the heating setpoint range. The field is null until setSetpointHeating runs, and the
 * getter has no fallback.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommandSetpointHeatingParams
{
    protected CommandRange setpointHeating;

    public CommandRange getSetpointHeating()
    {
        return setpointHeating;
    }

    public void setSetpointHeating(CommandRange setpointHeating)
    {
        this.setpointHeating = setpointHeating;
    }
}
