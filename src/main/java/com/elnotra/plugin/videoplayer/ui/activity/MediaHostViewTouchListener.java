/*
 * Any touch refreshes the overlay for currentOverlayDelay(). Returning false leaves the event
 * unconsumed, so other handlers on the view still receive it.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class MediaHostViewTouchListener implements View.OnTouchListener {

    final MediaHostActivity activity;

    MediaHostViewTouchListener(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.showOverlayFor(activity.currentOverlayDelay());
        return false;
    }
}
