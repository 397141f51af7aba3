/*
 * Sets Logger's level from the first argument, clamped into 0..4, and stores the clamped value
 * under debugLevel in AppPreferences before succeeding with an empty string. A missing or
 * non-numeric argument gives the error "Failed to get debug level" instead.
 */
package com.elnotra.plugin.utils;

import com.elnotra.nga.mobile.AppPreferences;
import com.elnotra.nga.mobile.log.Logger;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

class SetDebugLevelLegacyTask implements Runnable {

    final Utils plugin;
    final JSONArray args;
    final CallbackContext callback;

    SetDebugLevelLegacyTask(Utils plugin, JSONArray args, CallbackContext callback) {
        this.plugin = plugin;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            int debugLevel = args.getInt(0);
            // Clamping example: -3 becomes 0 and 9 becomes 4, so the level set and persisted
            // always lies within 0..4.
            if (debugLevel < 0) debugLevel = 0;
            if (debugLevel > 4) debugLevel = 4;
            Logger.setLevel(debugLevel);
            // persist
            AppPreferences prefs = AppPreferences.getInstance(plugin.cordova.getActivity().getBaseContext());
            prefs.putInt("debugLevel", debugLevel);

            callback.success("");
        } catch (JSONException e) {
            if (plugin.debuggable) {
                Logger.warn(Utils.TAG, "Could not parse debug level: " + e, e);
            }
            callback.error("Failed to get debug level");
        }
    }
}
