/*
 * One history item with title, category and detail text, two status flags and a timestamp. Each
 * field is set and read on its own, with no cross-checks.
 */
package com.elnotra.model;

public class HistoryEntry extends BaseResource
{
    protected String title;
    protected String category;
    protected String detail;
    /**
     * Primitive booleans, so a new entry is neither acknowledged nor archived until set. The two
     * flags are independent.
     */
    protected boolean acknowledged;
    protected boolean archived;
    /**
     * A primitive long that reads 0 until set, so a zero timestamp can't be told apart from a
     * missing one.
     */
    protected long timestamp;

    public String getTitle()
    {
        return title;
    }

    public void setTimestamp(long value)
    {
        this.timestamp = value;
    }

    public void setTitle(String value)
    {
        this.title = value;
    }

    public void setAcknowledged(boolean value)
    {
        this.acknowledged = value;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String value)
    {
        this.category = value;
    }

    public void setArchived(boolean value)
    {
        this.archived = value;
    }

    public String getDetail()
    {
        return detail;
    }

    public void setDetail(String value)
    {
        this.detail = value;
    }

    public boolean isAcknowledged()
    {
        return acknowledged;
    }

    public boolean isArchived()
    {
        return archived;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

}
