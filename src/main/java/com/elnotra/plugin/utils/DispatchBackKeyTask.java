/*
 * Forwards a boolean flag from JavaScript to the host activity as a dispatch_back_key_event
 * message, then answers the callback with an empty success string. A missing or non-boolean first
 * argument, or a host activity that is not a MainActivity, ends in an empty error instead, with a
 * warning logged only in debuggable builds.
 */
package com.elnotra.plugin.utils;

import com.elnotra.nga.mobile.MainActivity;
import com.elnotra.nga.mobile.log.Logger;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

class DispatchBackKeyTask implements Runnable {

    final Utils plugin;
    final JSONArray args;
    final CallbackContext callback;

    DispatchBackKeyTask(Utils plugin, JSONArray args, CallbackContext callback) {
        this.plugin = plugin;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // getBoolean also accepts the strings "true" and "false"; any other value throws
            // JSONException and takes the first catch.
            boolean dispatchBackKey = args.getBoolean(0);
            MainActivity activity = (MainActivity) plugin.cordova.getActivity();
            activity.postMessage("dispatch_back_key_event", dispatchBackKey);
            callback.success("");
        } catch (JSONException e) {
            if (plugin.debuggable) {
                Logger.warn(Utils.TAG, "Error sending the dispatch back key flag: " + e, e);
            }
            callback.error("");
        } catch (ClassCastException e) {
            if (plugin.debuggable) {
                Logger.warn(Utils.TAG, "Could not cast activity: " + e, e);
            }
            callback.error("");
        }
    }
}
