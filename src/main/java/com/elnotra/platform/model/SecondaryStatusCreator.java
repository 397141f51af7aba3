/*
 * Parcelable creator producing DeviceInfo objects: createFromParcel passes the Parcel to
 * DeviceInfo's Parcel constructor, and newArray allocates a DeviceInfo array of the requested
 * size.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SecondaryStatusCreator implements Parcelable.Creator {
    @Override
    public DeviceInfo createFromParcel(Parcel in) {
         return parseSecondaryStatus(in);
    }

    @Override
    public DeviceInfo[] newArray(int size) {
        return newSecondaryStatusArray(size);
    }
    public DeviceInfo parseSecondaryStatus(Parcel in) {
        return new DeviceInfo(in);
    }
    public DeviceInfo[] newSecondaryStatusArray(int size) {
        return new DeviceInfo[size];
    }
}
