/*
 * Parcelable value describing a WiFi network by BSSID, SSID and MAC address strings, carried
 * inside WifiStatus; equality and hashing compare all three.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for WiFi network details
 */
public class WifiDetails implements Parcelable {
    /**
     * Fields start as empty strings, but unparceling can leave them null, which equals and
     * hashCode both handle.
     */
    public String bssid = "";
    public String ssid = "";
    public String macAddress = "";

    public static final Parcelable.Creator<WifiDetails> CREATOR = new WifiDetailsCreator();

    public WifiDetails() {
    }

    WifiDetails(Parcel in) {
        // Reads bssid, ssid and macAddress in the same order writeToParcel writes them. Reordering
        // either side would swap the values.
        bssid = in.readString();
        ssid = in.readString();
        macAddress = in.readString();
    }

    public WifiDetails(String bssid, String ssid, String macAddress, int rssi, int level) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.macAddress = macAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bssid);
        dest.writeString(ssid);
        dest.writeString(macAddress);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WifiDetails that = (WifiDetails) o;

        // Each field is compared with a null-safe check, so two null fields count as equal.
        if (bssid != null ? !bssid.equals(that.bssid) : that.bssid != null) return false;
        if (macAddress != null ? !macAddress.equals(that.macAddress) : that.macAddress != null)
            return false;
        if (ssid != null ? !ssid.equals(that.ssid) : that.ssid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as (bssid * 31 + ssid) * 31 + macAddress, using 0 for any null
        // field, so field order matters.
        int result = bssid != null ? bssid.hashCode() : 0;
        result = 31 * result + (ssid != null ? ssid.hashCode() : 0);
        result = 31 * result + (macAddress != null ? macAddress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WifiDetails{" +
                "bssid='" + bssid + '\'' +
                ", ssid='" + ssid + '\'' +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }
}
