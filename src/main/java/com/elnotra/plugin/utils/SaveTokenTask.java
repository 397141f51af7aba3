/*
 * Encrypts and stores a token sent from JavaScript. The first argument is a JSON string with pin
 * and token fields. The pin plus NgaTouchscreen's static androidId, salt and ivParam set up the
 * TokenStore cipher before saveToken writes the token for the activity.
 */
package com.elnotra.plugin.utils;

import android.util.Log;

import com.elnotra.nga.mobile.NgaTouchscreen;
import com.elnotra.nga.mobile.TokenStore;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SaveTokenTask implements Runnable {

    final Utils plugin;
    final JSONArray args;
    final CallbackContext callback;

    SaveTokenTask(Utils plugin, JSONArray args, CallbackContext callback) {
        this.plugin = plugin;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject message = new JSONObject(args.getString(0));
            TokenStore store = new TokenStore();
            store.initCipher(message.getString("pin"), NgaTouchscreen.androidId,
                    NgaTouchscreen.salt, NgaTouchscreen.ivParam);
            store.saveToken(plugin.cordova.getActivity(), message.getString("token"));
            callback.success("");
        } catch (JSONException e) {
            if (plugin.debuggable) {
                Log.w("failed to save token", e);
            }
            // Malformed JSON or a missing pin or token lands here; because token is read only
            // after initCipher, a missing token leaves the cipher set up but saveToken is never
            // called.
            callback.error("failed to save token");
        }
    }
}
