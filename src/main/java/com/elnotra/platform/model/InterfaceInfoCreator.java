/*
 * Rebuilds InterfaceInfo objects from a Parcel through their Parcel constructor, and makes
 * InterfaceInfo arrays of the size the Parcelable framework asks for.
 */
package com.elnotra.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs InterfaceInfo.CREATOR.
 */
final class InterfaceInfoCreator implements Parcelable.Creator {
    @Override
    public InterfaceInfo createFromParcel(Parcel in) {
        return new InterfaceInfo(in);
    }

    @Override
    public InterfaceInfo[] newArray(int size) {
        return new InterfaceInfo[size];
    }
}
