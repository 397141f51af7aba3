/*
 * Holds ZoneInfo entries in a lazily created list plus a count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ZoneGroup
    extends BaseResource
{

    protected List<ZoneInfo> zones;
    /**
     * Primitive, defaults to 0, and is never derived from zones.
     */
    protected int count;

    public List<ZoneInfo> getZones() {
        if (zones == null) {
            zones = new ArrayList<ZoneInfo>();
        }
        return this.zones;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

}
