package com.elnotra.nga.mobile;

import android.os.IInterface;

/**
 * Binder interface of the restart service.
 */
public interface IRestartService extends IInterface {
}
