package com.elnotra.ui.rest.nga.data;

/**
 * channel is a primitive int, so an unset channel reads as 0 and can't be told from channel 0.
 */
public class CameraItemState$LiveVideoURLs {
    protected String URL;
    protected int channel;
    protected String username;
    protected String password;

    /**
     * Gets the value of the uRL property.
     * 
     */
    public String getURL() {
        return URL;
    }

    /**
     * Gets the value of the channel property.
     * 
     */
    public int getChannel() {
        return channel;
    }

    /**
     * Gets the value of the username property.
     * 
     */
    public String getUsername() {
        return username;
    }

    /**
     * Gets the value of the password property.
     * 
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the uRL property.
     * 
     */
    public void setURL(String value) {
        this.URL = value;
    }

    /**
     * Sets the value of the channel property.
     * 
     */
    public void setChannel(int value) {
        this.channel = value;
    }

    /**
     * Sets the value of the username property.
     * 
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Sets the value of the password property.
     * 
     */
    public void setPassword(String value) {
        this.password = value;
    }

}
