/*
 * Resource holding Event2 items with a count kept apart from the list.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class EventList extends BaseResource {
    protected int count;
    protected List<Event2> events;

    /**
     * Created on first use and never null; adding events leaves count unchanged.
     */
    public List<Event2> getEvents() {
        if (this.events == null) {
            this.events = new ArrayList();
        }
        return this.events;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getCount() {
        return this.count;
    }
}
