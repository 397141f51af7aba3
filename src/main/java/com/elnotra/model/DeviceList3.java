/*
 * One batch of DeviceInfo records with two nullable Boolean markers, hasMore and allSynced, that
 * are set independently of the list contents.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class DeviceList3 extends BaseResource
{
    protected List<DeviceInfo> devices;
    protected Boolean hasMore;
    protected Boolean allSynced;

    public List<DeviceInfo> getDevices()
    {
        // Created on first call, so the getter never yields null; callers append devices to the
        // returned live list.
        if (this.devices == null)
        {
            this.devices = new ArrayList<>();
        }
        return this.devices;
    }

    public void setHasMore(Boolean value)
    {
        this.hasMore = value;
    }

    public Boolean getHasMore()
    {
        return hasMore;
    }

    public void setAllSynced(Boolean value)
    {
        this.allSynced = value;
    }

    public Boolean getAllSynced()
    {
        return allSynced;
    }

}
