/*
 * Parcelable creator for PowerInfo: createFromParcel and newArray delegate to public helpers,
 * which call the package-private Parcel constructor or allocate an array.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PowerInfoCreator implements Parcelable.Creator {
    @Override
    public PowerInfo createFromParcel(Parcel in) {

        return parsePowerInfo(in);
    }

    @Override
    public PowerInfo[] newArray(int size) {
        return newPowerInfoArray(size);
    }
    public PowerInfo parsePowerInfo(Parcel in) {
        return new PowerInfo(in);
    }
    public PowerInfo[] newPowerInfoArray(int size) {
        return new PowerInfo[size];
    }
}
