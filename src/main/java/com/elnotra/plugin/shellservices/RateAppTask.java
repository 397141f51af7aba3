/*
 * Opens the app's store page through ShellServices and reports OK on the callback. If that throws,
 * it logs a warning and reports ERROR instead.
 */
package com.elnotra.plugin.shellservices;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

class RateAppTask implements Runnable {

    final ShellServices services;
    final CallbackContext callback;
    RateAppTask (final ShellServices services, final CallbackContext callback) {
        this.services = services;
        this.callback = callback;
    }


    @Override
    public void run() {
        try {
            this.services.openStorePage();
            // Sent only after openStorePage returns, so a thrown exception never yields OK.
            this.services.sendResult(this.callback, PluginResult.Status.OK);

        } catch (Exception e) {
            Log.w(ShellServices.TAG, "Couldn't rate the app: " + e, e);
            this.services.sendResult(this.callback, PluginResult.Status.ERROR);
        }
    }
}
