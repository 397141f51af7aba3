/*
 * Scrolls the timeline scroller to the timeline's current event, reading that event when run
 * rather than when created.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

class MediaHostEventRunnable implements Runnable {

    final MediaHostActivity activity;

    MediaHostEventRunnable(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public void run() {
        activity.timelineScroller.scrollToEvent(activity.timeline.getCurrentEvent());
    }
}
