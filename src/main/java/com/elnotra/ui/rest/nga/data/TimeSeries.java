/*
 * Describes a time series with bounds, an interval, a media type, a unit and two point lists. The
 * lists have no setters. getEvent and getPoint create an empty list on first read and return that
 * same instance afterwards, so callers fill them by adding to the returned list.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class TimeSeries
{
    /**
     * after, before and interval are primitive longs that default to 0, and nothing here relates
     * them to each other or rejects zero or negative values.
     */
    protected long        after;
    protected long        before;
    protected List<Point> event;
    protected long        interval;
    protected String      mediaType;
    protected List<Point> point;
    protected String      unit;

    public long getAfter()
    {
        return after;
    }

    public long getBefore()
    {
        return before;
    }

    public List<Point> getEvent()
    {
        if (event == null)
        {
            event = new ArrayList<Point>();
        }
        return event;
    }

    public long getInterval()
    {
        return interval;
    }

    public String getMediaType()
    {
        return mediaType;
    }

    public List<Point> getPoint()
    {
        if (point == null)
        {
            point = new ArrayList<Point>();
        }
        return point;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setAfter(long after)
    {
        this.after = after;
    }

    public void setBefore(long before)
    {
        this.before = before;
    }

    public void setInterval(long interval)
    {
        this.interval = interval;
    }

    public void setMediaType(String mediaType)
    {
        this.mediaType = mediaType;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }
}
