/*
 * Bundles the four command objects a thermostat item can offer: cooling setpoint, heating
 * setpoint, fan mode and thermostat mode. Each field is independent and stays null until its
 * setter runs, so a command that is not offered reads as null rather than as an empty command
 * object.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommands
{
    protected ThermostatItemCommandSetpointCooling setpointCooling;
    protected ThermostatItemCommandSetpointHeating setpointHeating;
    /**
     * The field and its accessors are named thermostatFanMode, while the type is
     * ThermostatItemCommandFanMode, so search by both names when tracing fan-mode handling.
     */
    protected ThermostatItemCommandFanMode         thermostatFanMode;
    protected ThermostatItemCommandThermostatMode  thermostatMode;

    public ThermostatItemCommandSetpointCooling getSetpointCooling()
    {
        return setpointCooling;
    }

    public ThermostatItemCommandSetpointHeating getSetpointHeating()
    {
        return setpointHeating;
    }

    public ThermostatItemCommandFanMode getThermostatFanMode()
    {
        return thermostatFanMode;
    }

    public ThermostatItemCommandThermostatMode getThermostatMode()
    {
        return thermostatMode;
    }

    public void setSetpointCooling(ThermostatItemCommandSetpointCooling setpointCooling)
    {
        this.setpointCooling = setpointCooling;
    }

    public void setSetpointHeating(ThermostatItemCommandSetpointHeating setpointHeating)
    {
        this.setpointHeating = setpointHeating;
    }

    public void setThermostatFanMode(ThermostatItemCommandFanMode thermostatFanMode)
    {
        this.thermostatFanMode = thermostatFanMode;
    }

    public void setThermostatMode(ThermostatItemCommandThermostatMode thermostatMode)
    {
        this.thermostatMode = thermostatMode;
    }
}
