/*
 * Holds Device2 entries in a lazily created list plus a count that is set separately.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceList2
    extends BaseResource
{

    protected List<Device2> devices;
    /**
     * Defaults to 0 and is not updated when devices grows, so list size and count can differ.
     */
    protected int count;

    public List<Device2> getDevices() {
        if (devices == null) {
            devices = new ArrayList<Device2>();
        }
        return this.devices;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

}
