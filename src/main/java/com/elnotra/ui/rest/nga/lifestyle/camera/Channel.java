package com.elnotra.ui.rest.nga.lifestyle.camera;

/**
 * One video channel of a camera, from the camera instance metadata (video.&lt;prop&gt;.&lt;n&gt;), with the
 * relay stream and its credentials once a stream was created.
 */
public class Channel {
    private final int channelNumber;
    String codec = "";
    int maxWidth;
    int maxHeight;
    int maxBitrateKb;
    String audio;
    private String relayStreamUrl;
    private String username;
    private String password;

    public Channel(int channelNumber) {
        this.channelNumber = channelNumber;
    }

    public int getChannelNumber() { return channelNumber; }
    public String getCodec() { return codec; }
    public int getMaxWidth() { return maxWidth; }
    public int getMaxHeight() { return maxHeight; }
    public int getMaxBitrateKb() { return maxBitrateKb; }
    public String getAudio() { return audio; }
    public String getRelayStreamUrl() { return relayStreamUrl; }
    public void setRelayStreamUrl(String relayStreamUrl) { this.relayStreamUrl = relayStreamUrl; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
