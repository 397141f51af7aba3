/*
 * Any touch re-shows the activity's overlay for currentOverlayDelay(). The listener returns false,
 * so the touch is not consumed and the view still handles it.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class MediaHostTouchListener implements View.OnTouchListener {

    final MediaHostActivity activity;

    MediaHostTouchListener(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.showOverlayFor(activity.currentOverlayDelay());
        return false;
    }
}
