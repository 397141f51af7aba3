/*
 * Posted by reportStatus on CONNECTING and fires after 30 s unless PLAYING or releaseResources
 * removes it first, turning a stalled connection into CONNECTION_FAIL.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.util.Log;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;

class ConnectionTimeoutTask implements Runnable {
    final BaseVideoFragment baseVideoFragment;

    ConnectionTimeoutTask(BaseVideoFragment baseVideoFragment) {
        this.baseVideoFragment = baseVideoFragment;
    }

    @Override
    public void run() {
        if (baseVideoFragment.debug) Log.v(BaseVideoFragment.TAG, "mConnectionErrorRunnable Time expired. Considering it a connection error !!!");
        baseVideoFragment.reportError(ErrorCode.CONNECTION_FAIL);
    }
}
