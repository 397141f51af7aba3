/*
 * Decrypts and returns the stored token for JavaScript. The first argument is a JSON string whose
 * pin field, together with the static androidId, salt and ivParam values on NgaTouchscreen, sets
 * up the TokenStore cipher. loadToken then reads the token for the activity, and that string is
 * the success value.
 */
package com.elnotra.plugin.utils;

import android.util.Log;

import com.elnotra.nga.mobile.NgaTouchscreen;
import com.elnotra.nga.mobile.TokenStore;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetTokenTask implements Runnable {

    final Utils plugin;
    final JSONArray args;
    final CallbackContext callback;

    GetTokenTask(Utils plugin, JSONArray args, CallbackContext callback) {
        this.plugin = plugin;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject message = new JSONObject(args.getString(0));
            TokenStore store = new TokenStore();
            store.initCipher(message.getString("pin"),
                    NgaTouchscreen.androidId,
                    NgaTouchscreen.salt, NgaTouchscreen.ivParam);
            String token = store.loadToken(plugin.cordova.getActivity());
            callback.success(token);
        } catch (JSONException e) {
            if (plugin.debuggable) {
                Log.w("failed to get token", e);
            }
            // Malformed JSON, a missing argument or a missing pin all end here with an empty error
            // message.
            callback.error("");
        }
    }
}
