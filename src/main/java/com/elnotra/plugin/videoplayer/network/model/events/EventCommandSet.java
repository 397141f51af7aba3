/*
 * Holds the two event commands the server advertises, parsed by Gson under their JSON keys: one
 * fetches events for a device, the other stops event updates. A key missing from the JSON leaves
 * its getter returning null.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import com.google.gson.annotations.SerializedName;
import com.elnotra.plugin.videoplayer.network.model.Command2;

public class EventCommandSet {

    @SerializedName("getEventsForDevice")
    private Command2 eventsForDevice;
    @SerializedName("stopEventUpdates")
    private Command2 stopEventUpdates;

    public Command2 getEventsForDevice() {
        return eventsForDevice;
    }

    public Command2 getStopEventUpdates() {
        return stopEventUpdates;
    }
}
