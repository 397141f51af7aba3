/*
 * IRestartService for a binder with no local interface. It only wraps the binder and reports the
 * same descriptor the stub registers.
 */
package com.elnotra.nga.mobile;

import android.os.IBinder;

class RestartServiceProxy implements IRestartService {
    private IBinder mRemote;

    RestartServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    public String getInterfaceDescriptor() {
        return "com.elnotra.nga.mobile.IRestartService";
    }

    public IBinder asBinder() {
        return mRemote;
    }
}
