package com.elnotra.plugin.videoplayer.network.model.camera;

import com.a.a.a.c;

/**
 * One stream endpoint with its channel number and credentials, returned exactly as stored.
 */
public class LiveVideoUrl {

    @c(a = "channel")
    private int channel;
    @c(a = "URL")
    private String url;
    @c(a = "username")
    private String username;
    @c(a = "password")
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
