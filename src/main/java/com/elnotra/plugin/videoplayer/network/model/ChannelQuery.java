/*
 * Carries the params of a command: a start and end setting and a channel group, filled by Gson
 * from the JSON keys startTs, endTs and channel and passed between Android components as a
 * Parcelable. The Parcel constructor reads the three fields in the same order writeToParcel writes
 * them, startTs, endTs then channel, so a new field must go into both at the same position.
 */
package com.elnotra.plugin.videoplayer.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnotra.plugin.videoplayer.network.model.camera.OptionGroup;
import com.elnotra.plugin.videoplayer.network.model.events.EventSetting;

/**
 * Model class of the <i>params</i> element of a command.
 *
 */
public class ChannelQuery implements Parcelable {

    public static final Creator<ChannelQuery> CREATOR = new ChannelQueryCreator();
    
    @com.google.gson.annotations.SerializedName("startTs")
    private EventSetting startTs;
    
    @com.google.gson.annotations.SerializedName("endTs")
    private EventSetting endTs;
    
    @com.google.gson.annotations.SerializedName("channel")
    private OptionGroup channel;

    protected ChannelQuery(Parcel in) {
        // Each nested value is read with its own class's loader so the Parcel can instantiate
        // EventSetting and OptionGroup.
        startTs = in.readParcelable(EventSetting.class.getClassLoader());
        endTs = in.readParcelable(EventSetting.class.getClassLoader());
        channel = in.readParcelable(OptionGroup.class.getClassLoader());
    }

    public ChannelQuery() {
    }

    public EventSetting getStartTs() {
        return startTs;
    }
    
    public EventSetting getEndTs() {
        return endTs;
    }
    
    public OptionGroup getChannel() {
        return channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(startTs, 0);
        dest.writeParcelable(endTs, 0);
        dest.writeParcelable(channel, 0);
    }
}
