/*
 * One live stream endpoint of a device: the channel it serves, the stream address under the
 * uppercase JSON key URL, and the username and password needed to open it.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.google.gson.annotations.SerializedName;

public class LiveVideoUrl {

    /**
     * This is an int, so a missing channel parses as 0.
     */
    @SerializedName("channel")
    private int channel;
    @SerializedName("URL")
    private String url;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public int getChannel() {
        return channel;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
