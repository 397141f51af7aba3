package com.elnotra.plugin.videoplayer.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by MediaResource.CREATOR; builds each instance through the Parcel constructor.
 */
final class MediaResourceCreator implements Parcelable.Creator<MediaResource> {

    @Override
    public MediaResource createFromParcel(Parcel in) {
        return new MediaResource(in);
    }

    @Override
    public MediaResource[] newArray(int size) {
        return new MediaResource[size];
    }
}
