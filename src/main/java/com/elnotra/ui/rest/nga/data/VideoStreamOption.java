/*
 * Describes one video stream option: audio and codec texts, size and bitrate limits, and a value.
 * All numeric fields are boxed Integer and start null, so a missing limit can be told apart from a
 * limit of 0.
 */
package com.elnotra.ui.rest.nga.data;

public class VideoStreamOption
{
    protected String  audio;
    protected String  codec;
    /**
     * None of the limits is validated, so a zero or negative maxBitrateKb is kept unchanged, and
     * unboxing a null one into an int throws NullPointerException.
     */
    protected Integer maxBitrateKb;
    protected Integer maxHeight;
    protected Integer maxWidth;
    protected Integer value;

    public String getAudio()
    {
        return audio;
    }

    public String getCodec()
    {
        return codec;
    }

    public Integer getMaxBitrateKb()
    {
        return maxBitrateKb;
    }

    public Integer getMaxHeight()
    {
        return maxHeight;
    }

    public Integer getMaxWidth()
    {
        return maxWidth;
    }

    public Integer getValue()
    {
        return value;
    }

    public void setAudio(String audio)
    {
        this.audio = audio;
    }

    public void setCodec(String codec)
    {
        this.codec = codec;
    }

    public void setMaxBitrateKb(Integer maxBitrateKb)
    {
        this.maxBitrateKb = maxBitrateKb;
    }

    public void setMaxHeight(Integer maxHeight)
    {
        this.maxHeight = maxHeight;
    }

    public void setMaxWidth(Integer maxWidth)
    {
        this.maxWidth = maxWidth;
    }

    public void setValue(Integer value)
    {
        this.value = value;
    }
}
