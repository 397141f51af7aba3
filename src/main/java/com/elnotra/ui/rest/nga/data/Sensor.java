/*
 * Sensor group whose item list getItems creates on first use, so callers get an empty list rather
 * than null.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the home's sensors.
 */
public class Sensor extends GroupObject {

    protected List<SensorItem> items;

    /**
     * items
     */
    public List<SensorItem> getItems() {
        // The returned list is the stored one, so adding to it changes this object's items.
        if (items == null) {
            items = new ArrayList<SensorItem>();
        }
        return this.items;
    }

}
