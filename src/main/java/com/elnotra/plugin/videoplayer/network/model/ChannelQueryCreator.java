package com.elnotra.plugin.videoplayer.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by ChannelQuery.CREATOR; builds each instance through the Parcel constructor.
 */
final class ChannelQueryCreator implements Parcelable.Creator<ChannelQuery> {

    @Override
    public ChannelQuery createFromParcel(Parcel in) {
        return new ChannelQuery(in);
    }

    @Override
    public ChannelQuery[] newArray(int size) {
        return new ChannelQuery[size];
    }
}
