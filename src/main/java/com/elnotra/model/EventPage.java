/*
 * A list of SecurityEvent records with a separately set totalCount.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class EventPage extends BaseResource
{
    protected List<SecurityEvent> events;
    protected int totalCount;

    public List<SecurityEvent> getEvents()
    {
        // Created on first access, so callers can add to the returned list without a null check.
        if (this.events == null)
        {
            this.events = new ArrayList<>();
        }
        return this.events;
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
