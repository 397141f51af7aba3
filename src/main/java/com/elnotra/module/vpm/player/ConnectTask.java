/*
 * Runs one connection attempt for a VideoPlayerFragment2 as an AsyncTask. onPreExecute, on the UI
 * thread, reports CONNECTING and arms a 30 s connection timeout. doInBackground then builds a
 * BridgeApplet session from the fragment's requestParams plus a fixed string map, stores it in the
 * fragment and starts it.
 */
package com.elnotra.module.vpm.player;

import android.os.AsyncTask;
import android.util.Log;

import com.elnotra.module.vpm.proxy.BridgeApplet;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

import java.util.HashMap;

public class ConnectTask extends AsyncTask<Void, Void, Void> {
    final VideoPlayerFragment2 player;

    public ConnectTask(VideoPlayerFragment2 player) {
        this.player = player;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // If the fragment is already paused or closing, or this task was cancelled, nothing is
            // created and UNKNOWN is reported.
            if (player.paused || isCancelled() || player.closing) {
                if (player.debug){
                    Log.d(VideoPlayerFragment2.TAG, "doInBackground early exit since mIsClosing==true");
                }
                player.handleError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
                return null;
            }

            HashMap map = new HashMap();
            map.put("strBuffering", "buffering");
            map.put("strWaitingForCamera", "waiting");
            map.put("strConnectingSecurely", "connectingSecurely");
            map.put("strCannotConnectToCameraPlain", "cannotConnectToCameraPlain");
            map.put("strVideoPaused", "videopaused");
            if (player.debug){
                Log.d(VideoPlayerFragment2.TAG, "doInBackground connecting");
            }
            // Checked again just before the session is built, because a pause or cancel may arrive
            // meanwhile; this exit reports no error.
            if (player.paused || isCancelled()) {
                return null;
            }

            player.session = null;
            player.session = new BridgeApplet(player, player.requestParams, map);
            player.session.start();

        } catch (Exception e) {
            if (player.debug){
                Log.e(VideoPlayerFragment2.TAG, "doInBackground caught " + e, e);
            }
            // A cancelled task stays silent, since whoever cancelled it already owns the teardown.
            if (!isCancelled()) player.handleError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        player.notifyStatus(VideoPlayerInterfaces.StatusCode.CONNECTING);
        // Removing any pending timeout before posting keeps a single 30000 ms timer, restarted on
        // each attempt.
        player.handler.removeCallbacks(player.connectionTimeoutRunnable);
        player.handler.postDelayed(player.connectionTimeoutRunnable, 30000L);
    }
}
