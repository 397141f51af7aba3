/*
 * Parcelable status object that also reports a fixed integer type code for each class.
 */
package com.elnotra.platform.model;

import android.os.Parcelable;

public interface StatusParcelable extends Parcelable {
    public int getType();
}
