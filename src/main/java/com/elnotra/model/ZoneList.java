/*
 * Resource holding ZoneConfig items with a separately stored count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ZoneList extends BaseResource {
    protected int count;
    protected List<ZoneConfig> zones;

    /**
     * Lazily created and returned live; its size and count are independent.
     */
    public List<ZoneConfig> getZones() {
        if (this.zones == null) {
            this.zones = new ArrayList();
        }
        return this.zones;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getCount() {
        return this.count;
    }
}
