/*
 * One security event: an id, an EventType, related ContactEntry and Schedule2 objects, an
 * EventBatch payload, several text fields, an ArmingModeList and a time. Each accessor reads or
 * writes one field directly. Object references are stored as given, not copied, so later changes
 * to those objects are visible through the getters.
 */
package com.elnotra.model;

public class SecurityEvent extends BaseResource
{
    protected String eventId;
    /**
     * Null until set. EventType.fromValue turns a wire string into a value and throws on unknown
     * strings.
     */
    protected EventType type;
    protected ContactEntry source;
    protected Schedule2 origin;
    /**
     * May be null; when present, its list is created on the first getEvents call.
     */
    protected EventBatch payload;
    protected String title;
    protected String subtitle;
    protected String summary;
    protected String note;
    protected String reference;
    protected ArmingModeList state;
    /**
     * A primitive long, so it reads 0 until set rather than null like the object fields.
     */
    protected long occurredAt;

    public String getEventId()
    {
        return eventId;
    }

    public void setEventId(String value)
    {
        this.eventId = value;
    }

    public void setState(ArmingModeList value)
    {
        this.state = value;
    }

    public void setSource(ContactEntry value)
    {
        this.source = value;
    }

    public void setOrigin(Schedule2 value)
    {
        this.origin = value;
    }

    public void setPayload(EventBatch value)
    {
        this.payload = value;
    }

    public void setOccurredAt(long value)
    {
        this.occurredAt = value;
    }

    public void setType(EventType value)
    {
        this.type = value;
    }

    public EventType getType()
    {
        return type;
    }

    public void setTitle(String value)
    {
        this.title = value;
    }

    public ContactEntry getSource()
    {
        return source;
    }

    public void setSubtitle(String value)
    {
        this.subtitle = value;
    }

    public Schedule2 getOrigin()
    {
        return origin;
    }

    public void setSummary(String value)
    {
        this.summary = value;
    }

    public EventBatch getPayload()
    {
        return payload;
    }

    public void setNote(String value)
    {
        this.note = value;
    }

    public String getTitle()
    {
        return title;
    }

    public void setReference(String value)
    {
        this.reference = value;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getNote()
    {
        return note;
    }

    public String getReference()
    {
        return reference;
    }

    public ArmingModeList getState()
    {
        return state;
    }

    public long getOccurredAt()
    {
        return occurredAt;
    }

}
