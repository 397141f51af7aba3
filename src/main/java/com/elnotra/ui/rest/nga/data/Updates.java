/*
 * Collects Update entries together with a count and a timestamp. The list is created empty on the
 * first getUpdate call, and count is stored separately: it is neither derived from the list size
 * nor checked against it.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class Updates
{
    protected int          count;
    protected long         ts;
    protected List<Update> update;

    public int getCount()
    {
        return count;
    }

    public long getTs()
    {
        return ts;
    }

    public List<Update> getUpdate()
    {
        if (update == null)
        {
            update = new ArrayList<Update>();
        }
        return update;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setTs(long ts)
    {
        this.ts = ts;
    }
}
