/*
 * Groups DeviceRecord entries with a count, a revision number and a name.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroup
    extends BaseResource
{

    protected List<DeviceRecord> devices;
    /**
     * Primitive int, so an unset count reads as 0, and it is not kept in step with the size of
     * devices.
     */
    protected int count;
    /**
     * Boxed Long, so a missing revision stays null rather than 0; callers that unbox it must check
     * first.
     */
    protected Long revision;
    protected String name;

    public List<DeviceRecord> getDevices() {
        if (devices == null) {
            devices = new ArrayList<DeviceRecord>();
        }
        return this.devices;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setRevision(Long value) {
        this.revision = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public Long getRevision() {
        return revision;
    }

}
