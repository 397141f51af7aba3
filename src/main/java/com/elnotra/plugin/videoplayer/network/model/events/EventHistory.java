/*
 * Gson model for an event history result: the start and end timestamps of the covered range, the
 * id key held as deviceId, and the list of CameraEvent entries. Missing numbers read as 0 and a
 * missing list as null.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import com.google.gson.annotations.SerializedName;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;

import java.util.List;

public class EventHistory {

    @SerializedName("startTs")
    private long startTime;
    @SerializedName("endTs")
    private long endTime;
    @SerializedName("id")
    private String deviceId;
    @SerializedName("events")
    private List<CameraEvent> events;

    public long getEndTime() {
        return endTime;
    }

    public List<CameraEvent> getEvents() {
        return events;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getStartTime() {
        return startTime;
    }
}
