/*
 * Parcelable creator exposed as EventSetting.CREATOR. The raw Creator interface's Object methods
 * delegate to typed helpers: createFromParcel rebuilds through the protected Parcel constructor,
 * and newArray returns an EventSetting array of the requested size.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import android.os.Parcel;
import android.os.Parcelable;

final class EventSettingCreator implements Parcelable.Creator {

    public EventSetting createTyped(Parcel in) {
        return new EventSetting(in);
    }

    public EventSetting[] createTypedArray(int size) {
        return new EventSetting[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createTyped(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createTypedArray(size);
    }
}
