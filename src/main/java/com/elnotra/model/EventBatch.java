/*
 * Wraps a lazily created list of ScreenContent items; getEvents never returns null, and callers
 * add items through it.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class EventBatch
{
    protected List<ScreenContent> events;

    public List<ScreenContent> getEvents()
    {
        if (this.events == null)
        {
            this.events = new ArrayList<>();
        }
        return this.events;
    }

}
