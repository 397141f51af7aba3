package com.elnotra.plugin.videoplayer.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by CameraEvent.CREATOR; builds each instance through the Parcel constructor.
 */
final class CameraEventCreator implements Parcelable.Creator<CameraEvent> {

    @Override
    public CameraEvent createFromParcel(Parcel in) {
        return new CameraEvent(in);
    }

    @Override
    public CameraEvent[] newArray(int size) {
        return new CameraEvent[size];
    }
}
