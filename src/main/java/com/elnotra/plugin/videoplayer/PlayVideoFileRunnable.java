/*
 * Plays a video file by handing argument 0 and argument 1, both read as strings, to
 * IcVideoPlayerActivity together with the current activity, the web view and a keep-alive script.
 * Errors thrown while starting are only logged when debuggable.
 */
package com.elnotra.plugin.videoplayer;

import android.util.Log;

import com.elnotra.plugin.videoplayer.ui.activity.old.IcVideoPlayerActivity;

import org.json.JSONArray;

/**
 * Used to handle case where javascript file wants to play a video from the file system.
 *
 */
@SuppressWarnings("Convert2streamapi")
class PlayVideoFileRunnable implements Runnable {

    // -------------------------------------------------------------------------
    // Members & Constants
    // -------------------------------------------------------------------------

    final JSONArray args;
    /**
     * Shared plugin object supplying the activity, web view and debuggable flag.
     */
    final VideoPlayer player;

    // -------------------------------------------------------------------------
    //
    // -------------------------------------------------------------------------

    /**
     * Constructor.
     *
     * @param player videoplayer
     * @param args   javascript arguments
     */
    PlayVideoFileRunnable(VideoPlayer player, JSONArray args) {
        this.player = player;
        this.args = args;
    }

    // -------------------------------------------------------------------------
    // Implements Runnable
    // -------------------------------------------------------------------------

    /**
     * Overridden method run.
     */
    @Override
    public void run() {
        if (player.debuggable) Log.d(VideoPlayer.TAG, "play video file");
        try {
            // Missing arguments become empty strings through optString rather than throwing, so
            // the call is still made; the boolean flag is always true here.
            IcVideoPlayerActivity.startVideoWithJson(player.cordova.getActivity(),
                    args.optString(0),
                    player.webView,
                    "javascript: angular.element(document).injector().get('cordovaMaster').keepAlive(_forced_);",
                    true,
                    args.optString(1));
        } catch (Exception e) {
            // No error is returned to JavaScript; a failed start only leaves a warning in the log.
            if (player.debuggable) Log.w(VideoPlayer.TAG, "execute:", e);
        }

    }
}
