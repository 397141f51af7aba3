/*
 * Current display state of a device as Gson parses it: icon, status text, background image, and
 * its live video endpoints, each a LiveVideoUrl with channel and credentials.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceState {

    @SerializedName("icon")
    private String icon;
    @SerializedName("statusTxt")
    private String statusText;
    @SerializedName("bgImage")
    private String bgImage;
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("liveVideoURLs")
    private List<LiveVideoUrl> liveVideoUrls;

    public String getIcon() {
        return icon;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getBgImage() {
        return bgImage;
    }

    public List<LiveVideoUrl> getLiveVideoUrls() {
        return liveVideoUrls;
    }
}
