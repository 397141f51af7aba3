package com.elnotra.plugin.videoplayer.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator used by OperationResult.CREATOR; builds each instance through the Parcel constructor.
 */
final class OperationResultCreator implements Parcelable.Creator<OperationResult> {

    @Override
    public OperationResult createFromParcel(Parcel in) {
        return new OperationResult(in);
    }

    @Override
    public OperationResult[] newArray(int size) {
        return new OperationResult[size];
    }
}
