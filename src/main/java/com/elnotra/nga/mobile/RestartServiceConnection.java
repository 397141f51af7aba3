/*
 * Keeps RestartService.binder in step with the bound service: on connect it stores the binder and
 * links the service's deathRecipient to it, and on disconnect it clears the field.
 */
package com.elnotra.nga.mobile;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class RestartServiceConnection implements ServiceConnection {

    final RestartService service;

    RestartServiceConnection(RestartService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            service.binder = binder;
            // If linking throws, the binder stays stored, but no death callback is registered for
            // it.
            service.binder.linkToDeath(service.deathRecipient, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service.binder = null;
    }
}
