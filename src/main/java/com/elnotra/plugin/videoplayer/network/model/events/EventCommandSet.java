package com.elnotra.plugin.videoplayer.network.model.events;

import com.a.a.a.c;
import com.elnotra.plugin.videoplayer.network.model.Command;

/**
 * Holds the fetch and stop commands for event history; either is null when not set.
 */
public class EventCommandSet {

    @c(a = "getEventsForDevice")
    private Command eventsForDevice;
    @c(a = "stopEventUpdates")
    private Command stopEventUpdates;

    public Command getEventsForDevice() {
        return eventsForDevice;
    }

    public Command getStopEventUpdates() {
        return stopEventUpdates;
    }
}
