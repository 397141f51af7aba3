/*
 * Stops the activity's stream proxy; onPause runs this on a separate thread.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

class StopProxyRunnable implements Runnable {
    final IcVideoPlayerActivity activity;

    StopProxyRunnable(IcVideoPlayerActivity source) {
        activity = source;
    }

    @Override
    public void run() {
        activity.streamProxy.stop();
    }
}
