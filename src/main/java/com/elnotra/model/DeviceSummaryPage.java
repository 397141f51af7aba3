package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of DeviceSummary records plus a totalCount.
 */
public class DeviceSummaryPage extends BaseResource
{
    protected List<DeviceSummary> devices;
    /**
     * Set separately from the list, so it can differ from getDevices().size(); for example, a
     * count of 40 can sit beside 10 listed entries.
     */
    protected int totalCount;

    public List<DeviceSummary> getDevices()
    {
        if (this.devices == null)
        {
            this.devices = new ArrayList<>();
        }
        return this.devices;
    }

    public void setTotalCount(int value)
    {
        this.totalCount = value;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

}
