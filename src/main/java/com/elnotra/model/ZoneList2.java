/*
 * Holds Group2 entries in a list created on first access, so getZones never returns null.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ZoneList2
{
    protected List<Group2> zones;

    public List<Group2> getZones()
    {
        if (this.zones == null)
        {
            this.zones = new ArrayList<>();
        }
        return this.zones;
    }

}
