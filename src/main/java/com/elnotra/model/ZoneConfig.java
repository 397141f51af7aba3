/*
 * Zone resource: number, name and description, enabled and bypassable flags, and nested entry and
 * event lists.
 */
package com.elnotra.model;

public class ZoneConfig extends BaseResource {
    /**
     * Primitive booleans, so a zone never configured reads as disabled and not bypassable.
     */
    protected boolean bypassable;
    protected String description;
    protected boolean enabled;
    /**
     * entries and events are null until set, unlike the lazily created lists inside EntryList and
     * EventList.
     */
    protected EntryList entries;
    protected EventList events;
    protected String name;
    /**
     * Primitive int that reads 0 until set; nothing here checks the value.
     */
    protected int number;

    public String getName() {
        return this.name;
    }

    public void setNumber(int i) {
        this.number = i;
    }

    public void setEvents(EventList eventList) {
        this.events = eventList;
    }

    public void setEntries(EntryList entryList) {
        this.entries = entryList;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setBypassable(boolean z) {
        this.bypassable = z;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isBypassable() {
        return this.bypassable;
    }

    public int getNumber() {
        return this.number;
    }

    public EntryList getEntries() {
        return this.entries;
    }

    public EventList getEvents() {
        return this.events;
    }
}
