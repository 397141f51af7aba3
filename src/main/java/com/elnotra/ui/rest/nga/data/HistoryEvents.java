/*
 * A batch of Events between a start and an end timestamp. The events list is created on the first
 * getEvents call and has no setter.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class HistoryEvents extends RefreshableObject {

    protected List<Events> events;
    /**
     * startTs and endTs are stored as given. Nothing checks that each event falls between them or
     * that start comes before end.
     */
    protected Long startTs;
    protected Long endTs;

    public Long getEndTs() {
        return endTs;
    }

    public List<Events> getEvents() {
        if (events == null) {
            events = new ArrayList<Events>();
        }
        return this.events;
    }

    public Long getStartTs() {
        return startTs;
    }

    public void setEndTs(Long value) {
        this.endTs = value;
    }

    public void setStartTs(Long value) {
        this.startTs = value;
    }

}
