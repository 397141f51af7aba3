package com.elnotra.ui.rest.nga.data;

/**
 * Every field, numeric ones included, is a String. maxBitrateKb "1500" needs parsing before any
 * comparison. Compared as text, "900" sorts after "1500".
 */
public class CamerasSummary$Channel {
    protected String number;
    protected String maxWidth;
    protected String maxHeight;
    protected String maxBitrateKb;
    protected String codec;
    protected String audio;

    /**
     * Gets the value of the number property.
     * 
     */
    public String getNumber() {
        return number;
    }

    /**
     * Gets the value of the maxWidth property.
     * 
     */
    public String getMaxWidth() {
        return maxWidth;
    }

    /**
     * Gets the value of the maxHeight property.
     * 
     */
    public String getMaxHeight() {
        return maxHeight;
    }

    /**
     * Gets the value of the maxBitrateKb property.
     * 
     */
    public String getMaxBitrateKb() {
        return maxBitrateKb;
    }

    /**
     * Gets the value of the codec property.
     * 
     */
    public String getCodec() {
        return codec;
    }

    /**
     * Gets the value of the audio property.
     * 
     */
    public String getAudio() {
        return audio;
    }

    /**
     * Sets the value of the number property.
     * 
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * Sets the value of the maxWidth property.
     * 
     */
    public void setMaxWidth(String value) {
        this.maxWidth = value;
    }

    /**
     * Sets the value of the maxHeight property.
     * 
     */
    public void setMaxHeight(String value) {
        this.maxHeight = value;
    }

    /**
     * Sets the value of the maxBitrateKb property.
     * 
     */
    public void setMaxBitrateKb(String value) {
        this.maxBitrateKb = value;
    }

    /**
     * Sets the value of the codec property.
     * 
     */
    public void setCodec(String value) {
        this.codec = value;
    }

    /**
     * Sets the value of the audio property.
     * 
     */
    public void setAudio(String value) {
        this.audio = value;
    }

}
