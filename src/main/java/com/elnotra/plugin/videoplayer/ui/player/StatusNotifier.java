package com.elnotra.plugin.videoplayer.ui.player;

import android.util.Log;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

/**
 * Reports a status change to the status listener of the player.
 */
class StatusNotifier implements Runnable {
    
    final BaseVideoFragment    player;
    final VideoPlayerInterfaces.StatusCode      status;

    /**
     * Create a notifier for the status.
     * @param player The instance of the player.
     * @param status The status state to be reported.
     */
    StatusNotifier(BaseVideoFragment player, VideoPlayerInterfaces.StatusCode status) {
        this.player = player;
        this.status = status;
    }

    /**
     * The object from player.getParentFragment() is cast to StatusListener on every run, so it must implement that
     * interface or this throws ClassCastException.
     */
    @Override
    public void run() {
        if (player.debug)
            Log.d(BaseVideoFragment.TAG,status.toString());
        ((VideoPlayerInterfaces.StatusListener)player.getParentFragment()).onStatusChange(status);
    }
}
