package com.elnotra.plugin.videoplayer.network.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by OptionGroup.CREATOR; builds each instance through the Parcel constructor.
 */
final class OptionGroupCreator implements Parcelable.Creator<OptionGroup> {

    @Override
    public OptionGroup createFromParcel(Parcel in) {
        return new OptionGroup(in);
    }

    @Override
    public OptionGroup[] newArray(int size) {
        return new OptionGroup[size];
    }
}
