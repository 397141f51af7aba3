/*
 * Parcelable status holding rssi and level ints and identified by type code 9, with equality and
 * hashing over both fields.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiSignal implements StatusParcelable {
    public int rssi;
    public int level;

    public static final Parcelable.Creator<WifiSignal> CREATOR = new WifiSignalCreator();

    public WifiSignal() {
    }

    WifiSignal(Parcel in) {
        // Reads rssi and then level, the same order writeToParcel writes them.
        rssi = in.readInt();
        level = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rssi);
        dest.writeInt(level);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WifiSignal that = (WifiSignal) o;

        if (level != that.level) return false;
        if (rssi != that.rssi) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: rssi -60 and level 3 give 31 * -60 + 3 = -1857, so negative hashes are normal
        // here.
        int result = rssi;
        result = 31 * result + level;
        return result;
    }

    @Override
    public String toString() {
        return "WifiSignal{" +
                "rssi=" + rssi +
                ", level=" + level +
                '}';
    }
}
