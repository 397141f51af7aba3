/*
 * Parcelable status pairing an InterfaceInfo with a WifiDetails and identified by type code 7.
 * Both nested objects are written as parcelables, and equality and hashing cover both.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WiFi status for TSPlatform service {@link com.elnotra.platform.PlatformApi}
 */
public class WifiStatus implements StatusParcelable {
    public InterfaceInfo interfaceInfo;
    public WifiDetails details;

    public static final Parcelable.Creator<WifiStatus> CREATOR = new WifiStatusCreator();

    public WifiStatus() {
    }

    WifiStatus(Parcel in) {
        // Reads interfaceInfo before details, mirroring writeToParcel. Each class loader lets its
        // nested type be rebuilt, and a null written on either side reads back as null.
        interfaceInfo = in.readParcelable(InterfaceInfo.class.getClassLoader());
        details = in.readParcelable(WifiDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(interfaceInfo, 0);
        dest.writeParcelable(details, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WifiStatus that = (WifiStatus) o;

        // Compares each nested object null-safely, so a null on both sides counts as equal.
        if (details != null ? !details.equals(that.details) : that.details != null)
            return false;
        if (interfaceInfo != null ? !interfaceInfo.equals(that.interfaceInfo) : that.interfaceInfo != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the hashes as interfaceInfo * 31 + details, using 0 for a null field; for
        // example, both fields null give 0.
        int result = interfaceInfo != null ? interfaceInfo.hashCode() : 0;
        result = 31 * result + (details != null ? details.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WifiStatus{" +
                "interfaceInfo=" + interfaceInfo +
                ", details=" + details +
                '}';
    }
}
