/*
 * Keeps UpdateService's connected flag in step with the device's network state. Failover
 * broadcasts are only logged. Any other broadcast compares the flag with isNetworkConnected under
 * the service's lock and updates it on a change; a change to disconnected also hides the spinner.
 */
package com.elnotra.plugin.videoplayer.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

class ConnectivityReceiver extends BroadcastReceiver {

    final UpdateService service;

    ConnectivityReceiver(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(UpdateService.TAG, "Connectivity change");
        boolean isFailover = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_IS_FAILOVER, false);

        boolean isConnected = service.isNetworkConnected();
        if (isFailover) {
            Log.i(UpdateService.TAG, "Connectivity is failing over. ActiveNetwork isConnected=" + isConnected);
        } else {
            // Locking the service makes the compare-and-update a single step for any other code
            // that locks the same service.
            synchronized (service) {
                if (service.connected != isConnected) {
                    Log.i(UpdateService.TAG, "Internet connection changed to " + isConnected);
                    service.connected = isConnected;
                    if (!service.connected) {
                        UpdateService.broadcastHideSpinner(
                                service.getApplicationContext(), null);
                    }
                } else {
                    Log.i(UpdateService.TAG, "No change in Internet connection:  " + isConnected);
                }
            }
        }
    }
}
