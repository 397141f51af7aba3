/*
 * Wrapper for a JSON object whose commands key holds an EventCommandSet.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import com.google.gson.annotations.SerializedName;

public class EventCommands {

    @SerializedName("commands")
    private EventCommandSet commands;

    public EventCommandSet getCommands() {
        return commands;
    }
}
