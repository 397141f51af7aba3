/*
 * Binder base for IRestartService. asInterface returns null for null, the stub itself when
 * queryLocalInterface finds it in-process, and otherwise a RestartServiceProxy around the binder.
 * onTransact answers only the descriptor query and passes every other code to Binder.
 */
package com.elnotra.nga.mobile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Default implementation of the IRestartService interface.
 */
public abstract class RestartServiceStub extends Binder implements IRestartService {

    private static final String DESCRIPTOR = "com.elnotra.nga.mobile.IRestartService";

    public RestartServiceStub() {
        // Must run in the constructor so queryLocalInterface can find this object.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IRestartService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IRestartService))) {
            return ((IRestartService) iin);
        }
        return new RestartServiceProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
