/*
 * Opens the URL at index 0 of the JSON arguments through ShellServices and reports OK. If anything
 * throws, it logs a warning and reports ERROR.
 */
package com.elnotra.plugin.shellservices;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

class OpenBrowserTask implements Runnable{
    final ShellServices services;
    final JSONArray args;
    final CallbackContext callback;

    OpenBrowserTask(final ShellServices services, final JSONArray args, final CallbackContext callback) {
        this.services = services;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // getString throws JSONException when index 0 has no value, which lands in the catch.
            // For example, an empty array reports ERROR and never reaches openUrl.
            String url = args.getString(0);
            services.openUrl(url);
            services.sendResult(callback, PluginResult.Status.OK);
        } catch (Exception e) {
            Log.w(ShellServices.TAG, "Could not open browser url: " + e, e);
            services.sendResult(callback, PluginResult.Status.ERROR);
        }
    }
}
