/*
 * Starts live video for a list of cameras. Argument 0 is a JSON array given as text and is kept on
 * the player as pendingArray; argument 1 is the starting index; argument 2 is handed to
 * registerCameras; argument 3 is the strings JSON. After the camera registration and the web view
 * hand-off, IcVideoPlayerActivityLive is launched. A failure at any step is only logged when
 * debuggable.
 */
package com.elnotra.plugin.videoplayer;

import android.content.Intent;
import android.util.Log;

import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.activity.BaseKeepAliveActivity;
import com.elnotra.plugin.videoplayer.ui.activity.IcVideoPlayerActivityLive;

import org.json.JSONArray;

/**
 * Used to handle case where javascript wants to play live video for a list of cameras.
 *
 */
@SuppressWarnings({"Convert2streamapi", "WeakerAccess"})
class PlayUrlRunnable implements Runnable {
    // -------------------------------------------------------------------------
    // Members & Constants
    // -------------------------------------------------------------------------

    final JSONArray args;
    // Shared plugin object providing the activity, web view, debuggable flag and camera
    // registration.
    final VideoPlayer player;

    // -------------------------------------------------------------------------
    //
    // -------------------------------------------------------------------------

    PlayUrlRunnable(VideoPlayer player, JSONArray args) {
        this.player = player;
        this.args = args;
    }

    // -------------------------------------------------------------------------
    // Implements Runnable
    // -------------------------------------------------------------------------

    @Override
    public void run() {
        if (player.debuggable) Log.d(VideoPlayer.TAG, "play url");
        try {
            // Argument 0 must be JSON array text, not an array; when it is missing, optString
            // gives an empty string and new JSONArray throws, so nothing else runs.
            player.pendingArray = new JSONArray(args.optString(0));
            String query = args.optString(2);
            String temp = args.optString(3);
            // optInt falls back to 0 when argument 1 is absent or not numeric, so playback then
            // starts at the first camera.
            ResourceList.getInstance().reset(args.optInt(1));
            player.registerCameras(player.pendingArray, query);
            // Set before the activity starts so it has the web view to call back into.
            BaseKeepAliveActivity.setWebView(player.webView);

            Intent intent = new Intent(player.cordova.getActivity(), IcVideoPlayerActivityLive.class);
            // The live activity receives this script text unchanged; it calls keepAlive on the
            // page's AngularJS cordovaMaster service.
            intent.putExtra("keep_alive_js_call", "javascript: angular.element(document).injector().get('cordovaMaster').keepAlive(_forced_);");
            intent.putExtra("jsonStrings", temp);
            player.cordova.getActivity().startActivity(intent);
        } catch (Exception e) {
            if (player.debuggable) Log.w(VideoPlayer.TAG, "execute:", e);
        }
    }

}
