/*
 * Applies a JSON configuration string from JavaScript, of which only the showDebug flag is used.
 * Inside the StatusFlags lock the flag sets StatusFlags.active, turns Logger on or off and is
 * persisted under showDebug in AppPreferences, so code holding the same lock sees all three
 * updates together. The callback then succeeds with no message, or errors with "setConfig failed"
 * on bad JSON.
 */
package com.elnotra.plugin.utils;

import android.util.Log;

import com.elnotra.nga.mobile.AppPreferences;
import com.elnotra.nga.mobile.StatusFlags;
import com.elnotra.nga.mobile.log.Logger;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SetConfigTask implements Runnable {

    final Utils plugin;
    final JSONArray args;
    final CallbackContext callback;

    SetConfigTask(Utils plugin, JSONArray args, CallbackContext callback) {
        this.plugin = plugin;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (plugin.debuggable) {
                Log.d(Utils.TAG, args.getString(0));
            }
            JSONObject config = new JSONObject(args.getString(0));
            boolean showDebug = false;
            synchronized (StatusFlags.lock) {
                // A missing showDebug, or one that is neither a boolean nor a "true"/"false"
                // string, falls back to false, so an empty object {} turns debug output off.
                showDebug = config.optBoolean("showDebug", false);
                StatusFlags.active = showDebug;
                Logger.setEnabled(showDebug);
                // persist
                AppPreferences prefs = AppPreferences.getInstance(plugin.cordova.getActivity().getBaseContext());
                prefs.putBoolean("showDebug", showDebug);
            }
            callback.success();
        } catch (JSONException e) {
            if (plugin.debuggable) {
                Log.w(Utils.TAG, "setConfig failed: ", e);
            }
            callback.error("setConfig failed");
        }
    }
}
