/*
 * Rebuilds EthernetStatus objects from a Parcel through their Parcel constructor, and makes
 * EthernetStatus arrays of the size the Parcelable framework asks for.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs EthernetStatus.CREATOR.
 */
final class EthernetStatusCreator implements Parcelable.Creator {
    @Override
    public EthernetStatus createFromParcel(Parcel in) {
        return new EthernetStatus(in);
    }

    @Override
    public EthernetStatus[] newArray(int size) {
        return new EthernetStatus[size];
    }
}
