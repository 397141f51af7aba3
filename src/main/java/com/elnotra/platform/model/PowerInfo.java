/*
 * Parcelable status holding a power source and a battery level as two ints and identified by type
 * code 10, with equality and hashing over both fields.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PowerInfo implements StatusParcelable {
    /**
     * Known values for source; the constructors store any int unchanged.
     */
    public static final int SOURCE_AC = 0;
    public static final int SOURCE_BATTERY = 1;
    public int source;
    public int batteryLevel;

    public static final Parcelable.Creator<PowerInfo> CREATOR = new PowerInfoCreator();

    public PowerInfo() {
    }

    public PowerInfo(int source, int batteryLevel) {
        this.source = source;
        this.batteryLevel = batteryLevel;
    }

    PowerInfo(Parcel in) {
        // Reads the two ints in the same order writeToParcel writes them, source first and then
        // batteryLevel. Swapping the order on either side would mix up the fields.
        source = in.readInt();
        batteryLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source);
        dest.writeInt(batteryLevel);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PowerInfo powerInfo = (PowerInfo) o;

        if (batteryLevel != powerInfo.batteryLevel) return false;
        if (source != powerInfo.source) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: source SOURCE_BATTERY (1) and batteryLevel 50 give 31 * 1 + 50 = 81.
        int result = source;
        result = 31 * result + batteryLevel;
        return result;
    }

    @Override
    public String toString() {
        return "PowerInfo{" +
                "source=" + source +
                ", batteryLevel=" + batteryLevel +
                '}';
    }
}
