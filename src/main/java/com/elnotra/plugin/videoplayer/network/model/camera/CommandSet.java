/*
 * Maps the commands object of a device's JSON onto typed fields through Gson's SerializedName
 * keys. Each getter returns what was parsed, or null when that key was absent. DeviceParamsRequest
 * reads getLiveVideoUrl from here to build live channel parameters. The nested Streams type is
 * recursive: sources and channels are themselves Streams, so the tree ends in a list of
 * CameraChannel entries at whichever level carries list.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommandSet {

    /**
     * The JSON key getLiveVideoURL differs from the field name, so renaming the field is harmless
     * but changing the annotation breaks parsing.
     */
    @SerializedName("getLiveVideoURL")
    private LiveVideoCommand liveVideoUrl;
    @SerializedName("captureClip")
    private ClipCommand clipCommand;
    @SerializedName("captureSnapshot")
    private SnapshotCommand snapshotCommand;
    @SerializedName("populateBgImage")
    private BgImageCommand bgImageCommand;
    @SerializedName("streams")
    private Streams streams;
    @SerializedName("channelCommand")
    private ChannelCommand channelCommand;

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

    public Streams getStreams() {
        return streams;
    }

    public ChannelCommand getChannelCommand() {
        return channelCommand;
    }

    /** The streams element: sources, their channels and the channel list. */
    public static class Streams {
        @SerializedName("sources")
        private Streams sources;
        @SerializedName("channels")
        private Streams channels;
        @SerializedName("list")
        private List<CameraChannel> list;

        public Streams getSources() {
            return sources;
        }

        public Streams getChannels() {
            return channels;
        }

        public List<CameraChannel> getList() {
            return list;
        }
    }

    /** Command that switches the camera channel, sent to its url. */
    public static class ChannelCommand {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
