package com.elnotra.plugin.videoplayer.network.model.events;

import com.a.a.a.c;
import com.elnotra.plugin.videoplayer.network.model.Update;

import java.util.List;

/**
 * ts becomes the last refresh time in DeviceUpdateRequest.parse; update holds entries processed in
 * list order.
 */
public class DeviceUpdate {

    @c(a = "ts")
    private long timestamp;
    @c(a = "count")
    private int count;
    @c(a = "update")
    private List<Update> updates;

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public List<Update> getUpdates() {
        return updates;
    }
}
