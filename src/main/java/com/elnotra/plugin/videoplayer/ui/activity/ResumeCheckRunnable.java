/*
 * Unless help is visible, calls toggleNavigationOverlay(true) on MediaHostActivity, or, while its
 * clip controller reports a drag, showOverlayFor with currentOverlayDelay() instead.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

class ResumeCheckRunnable implements Runnable {

    final MediaHostActivity activity;
    
    ResumeCheckRunnable(MediaHostActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (!activity.helpVisible 
                ) {
            if (!activity.clipController.isDragging())
            {
                activity.toggleNavigationOverlay(true);
            }
            else
            {
                activity.showOverlayFor(activity.currentOverlayDelay());
            }
        }
        
    }

}
