/*
 * Parcelable value holding a connected flag and an IP string, carried inside EthernetStatus and
 * WifiStatus; equality and hashing cover both fields.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for network interface information
 */
public class InterfaceInfo implements Parcelable {
    public boolean connected = false;
    /**
     * Starts out empty, but can become null after unparceling if a null string was written, so
     * equals and hashCode check for null.
     */
    public String ip = "";

    public static final Parcelable.Creator<InterfaceInfo> CREATOR = new InterfaceInfoCreator();

    public InterfaceInfo() {
    }

    public InterfaceInfo(int type, boolean connected, String ip) {
        this.connected = connected;
        this.ip = ip;
    }

    InterfaceInfo(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true. The read order must match writeToParcel.
        connected = in.readByte() != 0;
        ip = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(connected ? (byte) 1 : (byte) 0);
        dest.writeString(ip);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InterfaceInfo that = (InterfaceInfo) o;

        if (connected != that.connected) return false;
        if (ip != null ? !ip.equals(that.ip) : that.ip != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: connected true with a null ip gives 31 * 1 + 0 = 31.
        int result = connected ? 1 : 0;
        result = 31 * result + (ip != null ? ip.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InterfaceInfo{" +
                "connected=" + connected +
                ", ip='" + ip + '\'' +
                '}';
    }
}
