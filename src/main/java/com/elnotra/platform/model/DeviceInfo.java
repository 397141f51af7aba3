/*
 * Holds a device's id, model number and firmware version, and copies them to and from a Parcel as
 * three strings in a fixed order so they can cross process boundaries.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Device identity for TSPlatform service {@link com.elnotra.platform.PlatformApi}
 */
public class DeviceInfo implements StatusParcelable {
    public String id;
    public String modelNumber;
    public String firmwareVersion;

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new SecondaryStatusCreator();

    public DeviceInfo() {
    }

    public DeviceInfo(String id, String modelNumber, String firmwareVersion) {
        this.id = id;
        this.modelNumber = modelNumber;
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Reads the strings in the same order writeToParcel writes them, so the order of the two
     * methods must stay the same if a field is added.
     */
    DeviceInfo(Parcel in) {
        id = in.readString();
        modelNumber = in.readString();
        firmwareVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(modelNumber);
        dest.writeString(firmwareVersion);
    }

    @Override
    public String toString() {
        return "DeviceInfo{id='" + id + "', modelNumber='" + modelNumber + "', firmwareVersion='" + firmwareVersion + "'}";
    }
}
