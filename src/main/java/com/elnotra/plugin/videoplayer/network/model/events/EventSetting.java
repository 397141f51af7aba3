/*
 * A Setting carrying a long defaultValue. Gson parses it, and it is made Parcelable by appending
 * that value after whatever Setting writes.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventSetting extends Setting {

    @SerializedName("defaultValue")
    private long defaultValue;

    public EventSetting() {

    }

    /**
     * Superclass fields must be read first, because writeToParcel writes them before defaultValue.
     * The two orders must stay matched.
     */
    protected EventSetting(Parcel in) {
        super(in);
        defaultValue = in.readLong();
    }

    public static final Parcelable.Creator<EventSetting> CREATOR = new EventSettingCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(defaultValue);
    }
}
