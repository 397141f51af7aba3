/*
 * Passes every touch on the player's view to the fragment's surface touch listener when one is
 * set.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.view.MotionEvent;
import android.view.View;

class SurfaceTouchListener implements View.OnTouchListener {
    final VideoPlayerFragment owner;

    SurfaceTouchListener(VideoPlayerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (owner.surfaceTouchListener != null) {
            owner.surfaceTouchListener.onSurfaceTouchEvent(event);
        }
        // Returning true claims the gesture even when no listener is set, so the later move and up
        // events keep arriving here.
        return true;
    }
}
