/*
 * Opens the app's store listing through ShellServices and reports OK on the callback. If anything
 * throws, it logs a warning and reports ERROR instead.
 */
package com.elnotra.plugin.shellservices;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

class LaunchMarketTask implements Runnable {

    final ShellServices services;
    final CallbackContext callback;

    LaunchMarketTask(final ShellServices services, final CallbackContext callback) {
        this.services = services;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
              services.openStoreListing();
              // Reached only when openStoreListing returned without throwing.
              services.sendResult(callback, PluginResult.Status.OK);
          } catch (Exception e) {
              Log.w(ShellServices.TAG, "Couldn't launch the market: " + e, e);

              services.sendResult(callback, PluginResult.Status.ERROR);
          }
    }

}
