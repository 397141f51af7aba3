/*
 * Copies a JSON status snapshot sent from JavaScript into the static fields of AppJsStatus. All
 * five values and the enabled flag are written under AppJsStatus.lock, so code taking the same
 * lock never sees a half-updated snapshot. The callback succeeds with an empty string, or errors
 * with "updateAppStatus failed" when the argument is missing or not a JSON object.
 */
package com.elnotra.plugin.utils;

import android.util.Log;

import com.elnotra.nga.mobile.AppJsStatus;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateAppStatusTask implements Runnable {

    final Utils plugin;
    final JSONArray args;
    final CallbackContext callback;

    UpdateAppStatusTask(Utils plugin, JSONArray args, CallbackContext callback) {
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
            JSONObject appStatus = new JSONObject(args.getString(0));
            synchronized (AppJsStatus.lock) {
                // JSON keys map to differently named fields: userActivityTimeout to status,
                // nodeNum to responseCount, runningTimeouts to errorCount, angularActivity to
                // lastCode and timestamp to statusTimestamp; missing keys give -1, 0, 0, 0 and -1.
                AppJsStatus.status = appStatus.optInt("userActivityTimeout", -1);
                AppJsStatus.responseCount = appStatus.optInt("nodeNum", 0);
                AppJsStatus.errorCount = appStatus.optInt("runningTimeouts", 0);
                AppJsStatus.lastCode = appStatus.optInt("angularActivity", 0);
                AppJsStatus.statusTimestamp = appStatus.optLong("timestamp", -1);
                if (plugin.debuggable) {
                    Log.d("TIMESTAMP", "timestampJS " + AppJsStatus.statusTimestamp + ", timestampApp " + System.currentTimeMillis());
                }
                AppJsStatus.enabled = false;
            }
            callback.success("");
        } catch (JSONException e) {
            if (plugin.debuggable) {
                Log.w(Utils.TAG, "updateAppStatus failed: ", e);
            }
            callback.error("updateAppStatus failed");
        }
    }
}
