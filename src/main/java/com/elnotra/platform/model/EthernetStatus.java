/*
 * Parcelable status wrapping one InterfaceInfo and identified by type code 8, with equality and
 * hashing based on that field alone.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ethernet interface status for TSPlatform service {@link com.elnotra.platform.PlatformApi}
 */
public class EthernetStatus implements StatusParcelable {
    public InterfaceInfo interfaceInfo;

    public static final Parcelable.Creator<EthernetStatus> CREATOR = new EthernetStatusCreator();

    public EthernetStatus() {
    }

    EthernetStatus(Parcel in) {
        // Must read exactly what writeToParcel writes. The class loader lets the nested
        // InterfaceInfo be rebuilt, and a null written there comes back as null.
        interfaceInfo = in.readParcelable(InterfaceInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(interfaceInfo, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EthernetStatus that = (EthernetStatus) o;

        // Two instances with null interfaceInfo count as equal, which matches hashCode returning 0
        // for null.
        if (interfaceInfo != null ? !interfaceInfo.equals(that.interfaceInfo) : that.interfaceInfo != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return interfaceInfo != null ? interfaceInfo.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EthernetStatus{" +
                "interfaceInfo=" + interfaceInfo +
                '}';
    }
}
