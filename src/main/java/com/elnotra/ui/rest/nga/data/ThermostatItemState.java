/*
 * Records a thermostat item's reported state: activity, current level, both setpoints, the unit
 * texts, and the fan and thermostat mode strings, each with a plain getter and setter.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemState extends GroupObjectItemState
{
    protected String activity;
    /**
     * Numeric values are boxed Float, so each starts null, and assigning getLevel() to a float
     * when no level was set throws NullPointerException during unboxing.
     */
    protected Float  level;
    protected String longUnitTxt;
    /**
     * The cooling and heating setpoints are stored independently, and nothing orders them. A
     * cooling setpoint of 20.0 next to a heating setpoint of 22.0 is kept as it is.
     */
    protected Float  setpointCooling;
    protected Float  setpointHeating;
    protected String shortUnitTxt;
    /**
     * The modes are free strings and are not checked against the select options carried by the
     * matching commands.
     */
    protected String thermostatFanMode;
    protected String thermostatMode;

    public String getActivity()
    {
        return activity;
    }

    public Float getLevel()
    {
        return level;
    }

    public String getLongUnitTxt()
    {
        return longUnitTxt;
    }

    public Float getSetpointCooling()
    {
        return setpointCooling;
    }

    public Float getSetpointHeating()
    {
        return setpointHeating;
    }

    public String getShortUnitTxt()
    {
        return shortUnitTxt;
    }

    public String getThermostatFanMode()
    {
        return thermostatFanMode;
    }

    public String getThermostatMode()
    {
        return thermostatMode;
    }

    public void setActivity(String activity)
    {
        this.activity = activity;
    }

    public void setLevel(Float level)
    {
        this.level = level;
    }

    public void setLongUnitTxt(String longUnitTxt)
    {
        this.longUnitTxt = longUnitTxt;
    }

    public void setSetpointCooling(Float setpointCooling)
    {
        this.setpointCooling = setpointCooling;
    }

    public void setSetpointHeating(Float setpointHeating)
    {
        this.setpointHeating = setpointHeating;
    }

    public void setShortUnitTxt(String shortUnitTxt)
    {
        this.shortUnitTxt = shortUnitTxt;
    }

    public void setThermostatFanMode(String thermostatFanMode)
    {
        this.thermostatFanMode = thermostatFanMode;
    }

    public void setThermostatMode(String thermostatMode)
    {
        this.thermostatMode = thermostatMode;
    }
}
