/*
 * When the activity is playing, a clip action shows the overlay for currentOverlayDelay() while
 * clipController plays, and calls showOverlayNow() otherwise. When not playing, the action is
 * ignored.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import com.elnotra.plugin.videoplayer.ui.view.ClipActionListener;

class MediaHostControlsListener implements ClipActionListener {

    final MediaHostActivity activity;

    MediaHostControlsListener(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public void onAction() {
        if (!activity.playing) {
            return;
        }
        if (activity.clipController.isPlaying()) {
            activity.showOverlayFor(activity.currentOverlayDelay());
            return;
        } else {
            activity.showOverlayNow();
            return;
        }
    }
}
