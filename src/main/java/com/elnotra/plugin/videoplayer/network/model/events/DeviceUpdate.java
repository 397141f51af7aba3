/*
 * One update payload: the server timestamp ts, a count, and the ordered Update2 items that
 * DeviceUpdateRequest.parse walks.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import com.google.gson.annotations.SerializedName;
import com.elnotra.plugin.videoplayer.network.model.Update2;

import java.util.List;

public class DeviceUpdate {

    /**
     * parse hands this value to UpdateService.setLastRefreshTime before handling any update.
     */
    @SerializedName("ts")
    private long timestamp;
    @SerializedName("count")
    private int count;
    @SerializedName("update")
    private List<Update2> updates;

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public List<Update2> getUpdates() {
        return updates;
    }
}
