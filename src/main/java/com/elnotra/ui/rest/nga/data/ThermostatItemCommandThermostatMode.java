/*
 * Wraps thermostat-mode parameters in a Command subtype. params stays null until it is set, so
 * check it before reading the mode options.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommandThermostatMode extends Command
{
    protected ThermostatItemCommandThermostatModeParams params;

    public ThermostatItemCommandThermostatModeParams getParams()
    {
        return params;
    }

    public void setParams(ThermostatItemCommandThermostatModeParams params)
    {
        this.params = params;
    }
}
