/*
 * Group item that holds an EnergyMeterState. Unlike the door item classes, it declares no commands
 * field.
 */
package com.elnotra.ui.rest.nga.data;

public class EnergyMeterItem extends GroupObjectItem {

    protected EnergyMeterState state;

    public EnergyMeterState getState() {
        return state;
    }

    public void setState(EnergyMeterState value) {
        this.state = value;
    }

}
