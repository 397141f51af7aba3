/*
 * Parcelable status holding a network ID and an auth token as strings, identified by type code 5.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sandbox configuration for TSPlatform {@link com.elnotra.platform.PlatformApi}
 */
public class SandboxConfig implements StatusParcelable {
    public String networkId;
    public String authToken;

    public static final Parcelable.Creator<SandboxConfig> CREATOR = new SandboxConfigCreator();

    public SandboxConfig() {
    }

    SandboxConfig(Parcel in) {
        // Field order must match writeToParcel, networkId first and then authToken. Null strings
        // survive the round trip as null.
        networkId = in.readString();
        authToken = in.readString();
    }

    /**
     * Both arguments are stored as given, with no check for null.
     */
    public SandboxConfig(String networkId, String authToken) {
        this.networkId = networkId;
        this.authToken = authToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkId);
        dest.writeString(authToken);
    }

    @Override
    public String toString() {
        return "SandboxConfig{" +
                "networkId='" + networkId + '\'' +
                ", authToken='" + authToken + '\'' +
                '}';
    }
}
