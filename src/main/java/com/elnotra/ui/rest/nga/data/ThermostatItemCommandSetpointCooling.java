/*
 * Describes the cooling setpoint command as a params object holding its range, plus a prefix text.
 * Both are stored as given and stay null until set.
 */
package com.elnotra.ui.rest.nga.data;

public class ThermostatItemCommandSetpointCooling extends Command
{
    protected ThermostatItemCommandSetpointCoolingParams params;
    /**
     * Kept apart from params, so a command can carry prefix text even while params is null.
     */
    protected String                                     prefixTxt;

    public ThermostatItemCommandSetpointCoolingParams getParams()
    {
        return params;
    }

    public String getPrefixTxt()
    {
        return prefixTxt;
    }

    public void setParams(ThermostatItemCommandSetpointCoolingParams params)
    {
        this.params = params;
    }

    public void setPrefixTxt(String prefixTxt)
    {
        this.prefixTxt = prefixTxt;
    }
}
