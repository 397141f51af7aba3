package com.elnotra.plugin.videoplayer.network.model.camera;

import com.a.a.a.c;

import java.util.List;

public class DeviceGroup {

    @c(a = "id")
    private String deviceId;
    @c(a = "numTrouble")
    private int troubleCount;
    @c(a = "icon")
    private String iconUrl;
    @c(a = "items")
    private List<Device> items;
    @c(a = "cameraList")
    private List<Device> cameraList;

    /**
     * Prefers items and falls back to cameraList, so either key fills the group; null when both
     * are unset.
     */
    public List<Device> getItems() {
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
