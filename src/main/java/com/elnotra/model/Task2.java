/*
 * One task record: id, title, description, owner and assignee strings, an ArmingModeList status, a
 * WeekdaySet category, a ContactEntry in the schedule field and three long times. All accessors
 * are direct field reads and writes, with no checks between fields.
 */
package com.elnotra.model;

public class Task2 extends BaseResource
{
    protected String taskId;
    protected String title;
    protected String description;
    protected String owner;
    protected String assignee;
    /**
     * Stored by reference and null until set.
     */
    protected ArmingModeList status;
    /**
     * Also stored by reference and null until set.
     */
    protected WeekdaySet category;
    /**
     * The three time fields, createdAt2, updatedAt and dueAt, are primitive longs that read 0
     * until set. No ordering between them is enforced, so a due time before the creation time is
     * accepted.
     */
    protected long createdAt2;
    protected long updatedAt;
    /**
     * Stored as the given ContactEntry reference, not a copy.
     */
    protected ContactEntry schedule;
    protected long dueAt;

    public String getTaskId()
    {
        return taskId;
    }

    public void setCreatedAt2(long value)
    {
        this.createdAt2 = value;
    }

    public void setCategory(WeekdaySet value)
    {
        this.category = value;
    }

    public void setStatus(ArmingModeList value)
    {
        this.status = value;
    }

    public void setSchedule(ContactEntry value)
    {
        this.schedule = value;
    }

    public void setTaskId(String value)
    {
        this.taskId = value;
    }

    public String getTitle()
    {
        return title;
    }

    public void setUpdatedAt(long value)
    {
        this.updatedAt = value;
    }

    public void setTitle(String value)
    {
        this.title = value;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDueAt(long value)
    {
        this.dueAt = value;
    }

    public void setDescription(String value)
    {
        this.description = value;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String value)
    {
        this.owner = value;
    }

    public String getAssignee()
    {
        return assignee;
    }

    public void setAssignee(String value)
    {
        this.assignee = value;
    }

    public ArmingModeList getStatus()
    {
        return status;
    }

    public WeekdaySet getCategory()
    {
        return category;
    }

    public long getCreatedAt2()
    {
        return createdAt2;
    }

    public long getUpdatedAt()
    {
        return updatedAt;
    }

    public ContactEntry getSchedule()
    {
        return schedule;
    }

    public long getDueAt()
    {
        return dueAt;
    }

}
