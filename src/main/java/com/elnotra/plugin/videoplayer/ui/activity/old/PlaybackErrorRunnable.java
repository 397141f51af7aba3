/*
 * PlayerEventListener.onError posts this to the UI thread. It shows a long toast saying the video
 * can't be played, then finishes the activity.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.widget.Toast;

import com.elnotra.plugin.videoplayer.StringResources;

class PlaybackErrorRunnable implements Runnable {
    final PlayerEventListener listener;

    PlaybackErrorRunnable(PlayerEventListener source) {
        listener = source;
    }

    @Override
    public void run() {
        Toast.makeText(
                listener.activity,
                listener.activity.getString(StringResources.STR_ERROR_UNABLE_TO_PLAY_VIDEO),
                Toast.LENGTH_LONG).show();
        listener.activity.finish();
    }
}
