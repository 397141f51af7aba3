package com.elnotra.plugin.videoplayer.network.model.camera;

import com.google.gson.annotations.SerializedName;

/**
 * One stream channel of a camera: its index, codec id (a key of the codec_ids array) and width.
 */
public class CameraChannel {

    @SerializedName("index")
    private int index;
    @SerializedName("codecId")
    private String codecId;
    @SerializedName("width")
    private int width;

    public int getIndex() {
        return index;
    }

    public String getCodecId() {
        return codecId;
    }

    public int getWidth() {
        return width;
    }
}
