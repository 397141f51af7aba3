/*
 * A list of ProjectList records plus a count that is set separately, so count need not equal
 * getRecords().size().
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class RecordPage extends BaseResource
{
    protected List<ProjectList> records;
    protected int count;

    public List<ProjectList> getRecords()
    {
        // Created on first call, so it is never null.
        if (this.records == null)
        {
            this.records = new ArrayList<>();
        }
        return this.records;
    }

    public void setCount(int value)
    {
        this.count = value;
    }

    public int getCount()
    {
        return count;
    }

}
