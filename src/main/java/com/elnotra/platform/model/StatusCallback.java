/*
 * Callback handing over any changed status object, whose getType code tells which kind it is.
 */
package com.elnotra.platform.model;

public interface StatusCallback {

    public void onStatusChanged(StatusParcelable status);
}
