/*
 * Checks that argument 0 parses as a JSON object and discards the result. Nothing is reported
 * back; a parse failure only produces a warning log when debuggable.
 */
package com.elnotra.plugin.videoplayer;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Validates a JSON string.
 *
 */
class ValidateJsonRunnable implements Runnable {
    // -------------------------------------------------------------------------
    // Members & Constants
    // -------------------------------------------------------------------------
    final JSONArray args;
    /**
     * Used only for its debuggable flag.
     */
    final VideoPlayer player;

    ValidateJsonRunnable(VideoPlayer player, JSONArray args) {
        this.player = player;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            // A missing argument becomes an empty string and fails to parse; JSON array text also
            // fails, since only object text is accepted.
            new JSONObject(args.optString(0));
        } catch (Exception e) {
            if (player.debuggable) Log.w(VideoPlayer.TAG, "execute:", e);
        }
    }
}
