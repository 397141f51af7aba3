package com.elnotra.plugin.videoplayer.network.model.camera;

import com.a.a.a.c;

import java.util.List;

/**
 * liveVideoUrls lists stream endpoints, each carrying its own channel; null when not set.
 */
public class DeviceState {

    @c(a = "icon")
    private String icon;
    @c(a = "statusTxt")
    private String statusText;
    @c(a = "bgImage")
    private String bgImage;
    @c(a = "liveVideoURLs")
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
