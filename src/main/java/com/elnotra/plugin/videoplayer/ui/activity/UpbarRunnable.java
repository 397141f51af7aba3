/*
 * Hides the live player's top bar: toggleUpbar(true) always takes the hiding branch.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

class UpbarRunnable implements Runnable {
    final IcVideoPlayerActivityLive activity;
    
    UpbarRunnable(IcVideoPlayerActivityLive activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.toggleUpbar(true);
    }

}
