package com.elnotra.plugin.videoplayer.network.model.events;

import com.a.a.a.c;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;

import java.util.List;

/**
 * startTs and endTs bound the window; DeviceUpdateRequest matches getDeviceId() against the stored
 * query id.
 */
public class EventHistory {

    @c(a = "startTs")
    private long startTime;
    @c(a = "endTs")
    private long endTime;
    @c(a = "id")
    private String deviceId;
    @c(a = "events")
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
