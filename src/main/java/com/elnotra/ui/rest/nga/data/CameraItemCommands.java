package com.elnotra.ui.rest.nga.data;

/**
 * Holds optional commands. Any of them may be null when the item doesn't offer it.
 */
public class CameraItemCommands extends GroupObjectItemCommands {

    protected Command populateBgImage;
    protected Command captureSnapshot;
    protected Command captureClip;
    protected CameraItemCommandLiveVideo liveVideo;

    /**
     * Gets the value of the populateBgImage property.
     * 
     */
    public Command getPopulateBgImage() {
        return populateBgImage;
    }

    /**
     * Gets the value of the captureSnapshot property.
     * 
     */
    public Command getCaptureSnapshot() {
        return captureSnapshot;
    }

    /**
     * Gets the value of the captureClip property.
     * 
     */
    public Command getCaptureClip() {
        return captureClip;
    }

    /**
     * Gets the value of the getLiveVideoURL property.
     * 
     */
    public CameraItemCommandLiveVideo getGetLiveVideoURL() {
        return liveVideo;
    }

    /**
     * Sets the value of the populateBgImage property.
     * 
     */
    public void setPopulateBgImage(Command value) {
        this.populateBgImage = value;
    }

    /**
     * Sets the value of the captureSnapshot property.
     * 
     */
    public void setCaptureSnapshot(Command value) {
        this.captureSnapshot = value;
    }

    /**
     * Sets the value of the captureClip property.
     * 
     */
    public void setCaptureClip(Command value) {
        this.captureClip = value;
    }

    /**
     * Sets the value of the getLiveVideoURL property.
     * 
     */
    public void setGetLiveVideoURL(CameraItemCommandLiveVideo value) {
        this.liveVideo = value;
    }

}
