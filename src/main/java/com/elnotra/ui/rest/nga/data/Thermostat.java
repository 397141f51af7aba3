/*
 * Groups thermostat items in a list that is created empty on its first read, so getItems does not
 * return null.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class Thermostat extends GroupObject
{
    protected List<ThermostatItem> items;

    public List<ThermostatItem> getItems()
    {
        if (items == null)
        {
            items = new ArrayList<ThermostatItem>();
        }
        return items;
    }
}
