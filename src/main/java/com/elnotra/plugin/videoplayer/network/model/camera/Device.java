/*
 * Holds one device entry as Gson parses it: its id, name, tags and index as strings, its current
 * DeviceState, and the CommandSet of commands it accepts. DeviceParamsRequest looks up a Device by
 * id among ApiManager's clients and walks getCommands to reach the live video command.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("id")
    private String deviceId;
    /**
     * This is a primitive int, so a missing clipChannel key reads as 0, not null.
     */
    @SerializedName("clipChannel")
    private int clipChannel;
    @SerializedName("name")
    private String name;
    @SerializedName("tags")
    private String tags;
    @SerializedName("devIndex")
    private String devIndex;
    @SerializedName("state")
    private DeviceState state;
    @SerializedName("commands")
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
