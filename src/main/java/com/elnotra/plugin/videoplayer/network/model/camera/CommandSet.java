package com.elnotra.plugin.videoplayer.network.model.camera;

import com.a.a.a.c;

/**
 * Each getter returns null when its command is not set; buildChannelParams calls getLiveVideoUrl
 * without a null check.
 */
public class CommandSet {

    @c(a = "getLiveVideoURL")
    private LiveVideoCommand liveVideoUrl;
    @c(a = "captureClip")
    private ClipCommand clipCommand;
    @c(a = "captureSnapshot")
    private SnapshotCommand snapshotCommand;
    @c(a = "populateBgImage")
    private BgImageCommand bgImageCommand;

    public LiveVideoCommand getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public ClipCommand getClipCommand() {
        return clipCommand;
    }

    public SnapshotCommand getSnapshotCommand() {
        return snapshotCommand;
    }

    public BgImageCommand getBgImageCommand() {
        return bgImageCommand;
    }
}
