/*
 * Group of EnergyMeterItem entries. getItems creates the list on its first call, and callers add
 * to that list because there is no setter.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class EnergyMeter extends GroupObject {

    protected List<EnergyMeterItem> items;

    public List<EnergyMeterItem> getItems() {
        if (items == null) {
            items = new ArrayList<EnergyMeterItem>();
        }
        return this.items;
    }

}
