package com.elnotra.plugin.videoplayer.network.model.events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable base of the command parameter settings; the subclasses carry the values.
 */
public abstract class Setting implements Parcelable {

    public Setting() {
    }

    protected Setting(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
