/*
 * Represents one update entry with an id, a type string, a timestamp and an Update$Data payload.
 * ts is a primitive long that defaults to 0, while data, id and type stay null until their setters
 * run.
 */
package com.elnotra.ui.rest.nga.data;

public class Update
{
    protected Update$Data data;
    protected String      id;
    protected long        ts;
    protected String      type;

    public Update$Data getData()
    {
        return data;
    }

    public String getId()
    {
        return id;
    }

    public long getTs()
    {
        return ts;
    }

    public String getType()
    {
        return type;
    }

    public void setData(Update$Data data)
    {
        this.data = data;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setTs(long ts)
    {
        this.ts = ts;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
