/*
 * Gson model for a device group: its id, trouble count, icon URL and member devices.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceGroup {

    @SerializedName("id")
    private String deviceId;
    @SerializedName("numTrouble")
    private int troubleCount;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("items")
    private List<Device> items;
    @SerializedName("cameraList")
    private List<Device> cameraList;

    public List<Device> getItems() {
        // Members arrive under either items or cameraList. items wins whenever it is present, and
        // the result is null when neither key was sent.
        return items != null ? items : cameraList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getTroubleCount() {
        return troubleCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
