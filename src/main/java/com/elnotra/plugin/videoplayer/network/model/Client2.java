/*
 * Holds the client part of a server response as Gson fills it: the camera group and a completion
 * flag, which stays false when the JSON omits it.
 */
package com.elnotra.plugin.videoplayer.network.model;

import com.elnotra.plugin.videoplayer.network.binding.BoundField;
import com.elnotra.plugin.videoplayer.network.model.camera.DeviceGroup;

/**
 * Bean mapping the <em>client</em> element in server response objects.
 *
 */
public class Client2 {
    
    /**
     * Dotted path that names the camera field for BoundField; it starts with the client binding
     * name used in SyncResponse.
     */
    public static final String CLIENT_CAMERA_PATH = "client.camera";
    
    @com.google.gson.annotations.SerializedName("camera")
    @BoundField(name = CLIENT_CAMERA_PATH)
    private DeviceGroup camera;
    
    @com.google.gson.annotations.SerializedName("complete")
    private boolean complete;

    public DeviceGroup getCamera() {
        return camera;
    }
    
    public boolean isComplete() {
        return complete;
    }

}
