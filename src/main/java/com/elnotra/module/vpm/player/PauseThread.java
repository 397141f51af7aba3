/*
 * Stops the fragment's bridge session, if any, on a separate thread, so the caller never waits for
 * stop() to return.
 */
package com.elnotra.module.vpm.player;

import android.util.Log;

class PauseThread extends Thread {
    final VideoPlayerFragment2 vp;

    PauseThread(VideoPlayerFragment2 p) {
        vp = p;
    }
    @Override
    public void run() {
        if (vp.session != null){
            if (vp.debug) {
                Log.d(VideoPlayerFragment2.TAG, "onPause().run");
            }
            vp.session.stop();
        }
    }
}
