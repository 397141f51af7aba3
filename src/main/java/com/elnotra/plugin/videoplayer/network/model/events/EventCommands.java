package com.elnotra.plugin.videoplayer.network.model.events;

import com.a.a.a.c;

/**
 * Wrapper whose commands field is null when not set.
 */
public class EventCommands {

    @c(a = "commands")
    private EventCommandSet commands;

    public EventCommandSet getCommands() {
        return commands;
    }
}
