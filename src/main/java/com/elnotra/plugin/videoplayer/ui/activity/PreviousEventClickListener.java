/*
 * Steps the timeline back one event and shows it. When that step reaches the first event, it loads
 * events before that event's timestamp. Playing is cleared even at the start.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.view.View;

class PreviousEventClickListener implements View.OnClickListener {

    final MediaHostActivity activity;

    PreviousEventClickListener(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public void onClick(View view) {
        activity.playing = false;
        if (activity.timeline.isFirst()) {
            return;
        }
        activity.timeline.moveToPrev();
        activity.showMediaEvent(activity.timeline.getCurrentEvent(), true);
        // Checked after moving, so older events are requested as soon as the first event is
        // reached.
        if (activity.timeline.isFirst()) {
            activity.loadEventsBefore(activity.timeline.getCurrentEvent().getTs());
        }
    }
}
