package com.elnotra.plugin.videoplayer.network.model.camera;

import com.a.a.a.c;

/**
 * Flat device model. state and commands stay null when never set, and DeviceParamsRequest reads
 * commands without a check.
 */
public class Device {

    @c(a = "id")
    private String deviceId;
    @c(a = "clipChannel")
    private int clipChannel;
    @c(a = "name")
    private String name;
    @c(a = "tags")
    private String tags;
    @c(a = "devIndex")
    private String devIndex;
    @c(a = "state")
    private DeviceState state;
    @c(a = "commands")
    private CommandSet commands;

    public int getClipChannel() {
        return clipChannel;
    }

    public DeviceState getState() {
        return state;
    }

    public CommandSet getCommands() {
        return commands;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevIndex() {
        return devIndex;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }
}
