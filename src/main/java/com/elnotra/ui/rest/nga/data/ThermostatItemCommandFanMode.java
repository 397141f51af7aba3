/*
 * Wraps fan-mode parameters in a Command subtype, and getParams returns null until setParams has
 * been called.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommandFanMode extends Command
{
    protected ThermostatItemCommandFanModeParams params;

    public ThermostatItemCommandFanModeParams getParams()
    {
        return params;
    }

    public void setParams(ThermostatItemCommandFanModeParams params)
    {
        this.params = params;
    }
}
