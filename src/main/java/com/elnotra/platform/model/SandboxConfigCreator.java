/*
 * Rebuilds SandboxConfig objects from a Parcel through their Parcel constructor, and makes
 * SandboxConfig arrays of the size the Parcelable framework asks for.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs SandboxConfig.CREATOR.
 */
final class SandboxConfigCreator implements Parcelable.Creator {
    @Override
    public SandboxConfig createFromParcel(Parcel in) {
        return new SandboxConfig(in);
    }

    @Override
    public SandboxConfig[] newArray(int size) {
        return new SandboxConfig[size];
    }
}
