/*
 * Resource holding a list of devices and a separately stored count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceList extends BaseResource {
    /**
     * count is set on its own and does not follow devices.size().
     */
    protected int count;
    protected List<Device> devices;

    public List<Device> getDevices() {
        if (this.devices == null) {
            this.devices = new ArrayList();
        }
        return this.devices;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getCount() {
        return this.count;
    }
}
