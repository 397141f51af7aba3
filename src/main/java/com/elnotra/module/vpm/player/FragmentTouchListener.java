/*
 * Forwards every touch on the fragment's view to the fragment's surface touch listener, if one is
 * set, and always consumes the event by returning true.
 */
package com.elnotra.module.vpm.player;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
    final VideoPlayerFragment2 vp;
    FragmentTouchListener(VideoPlayerFragment2 p) { vp = p; }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (vp.surfaceTouchListener != null) {
            vp.surfaceTouchListener.onSurfaceTouchEvent(event);
        }
        return true;
    }
}
