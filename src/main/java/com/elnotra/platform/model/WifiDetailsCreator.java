/*
 * Parcelable creator for WifiDetails: createFromParcel delegates to parseWifiDetails, which calls
 * the Parcel constructor, and newArray returns a null-filled array of the given size.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiDetailsCreator implements Parcelable.Creator {
    @Override
    public WifiDetails createFromParcel(Parcel in) {
         return parseWifiDetails(in);
    }

    @Override
    public WifiDetails[] newArray(int size) {
        return newWifiDetailsArray(size);
    }
    public WifiDetails parseWifiDetails(Parcel in) {
        return new WifiDetails(in);
    }
    public WifiDetails[] newWifiDetailsArray(int size) {
        return new WifiDetails[size];
    }
}
