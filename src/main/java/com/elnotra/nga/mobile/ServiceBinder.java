package com.elnotra.nga.mobile;

import android.os.Binder;

/**
 * Class used for the client Binder.
 */
public class ServiceBinder extends Binder {
    final StatusCheckerService service;
    /**
     * Clients cast their IBinder to this class, which works only for a bind within the same
     * process.
     */
    public ServiceBinder(StatusCheckerService service){
        this.service = service;
    }

    public StatusCheckerService getService() {
        // Return the service so clients can call its public methods
        return service;
    }
}
