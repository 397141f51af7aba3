/*
 * Parcelable creator for WifiSignal: createFromParcel calls parseWifiSignal, which uses the Parcel
 * constructor, and newArray allocates a null-filled array.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiSignalCreator implements Parcelable.Creator {
    @Override
    public WifiSignal createFromParcel(Parcel in) {
         return parseWifiSignal(in);
    }

    @Override
    public WifiSignal[] newArray(int size) {
        return newWifiSignalArray(size);
    }
    public WifiSignal parseWifiSignal(Parcel in) {
        return new WifiSignal(in);
    }
    public WifiSignal[] newWifiSignalArray(int size) {
        return new WifiSignal[size];
    }
}
