/*
 * Rebuilds WifiStatus objects from a Parcel through their Parcel constructor, and makes WifiStatus
 * arrays of the size the Parcelable framework asks for.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs WifiStatus.CREATOR.
 */
final class WifiStatusCreator implements Parcelable.Creator {
    @Override
    public WifiStatus createFromParcel(Parcel in) {
        return new WifiStatus(in);
    }

    @Override
    public WifiStatus[] newArray(int size) {
        return new WifiStatus[size];
    }
}
