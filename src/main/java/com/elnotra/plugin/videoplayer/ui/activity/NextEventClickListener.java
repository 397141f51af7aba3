/*
 * Steps the timeline forward one event and shows it. When that step reaches the last event, it
 * fetches the range around it so more events can follow. Playing is cleared even at the end.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.view.View;

class NextEventClickListener implements View.OnClickListener {

    final MediaHostActivity activity;

    NextEventClickListener(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public void onClick(View view) {
        // Cleared before the end check, so a click on the last event still stops the playing
        // state.
        activity.playing = false;
        if (activity.timeline.isLast()) {
            return;
        }
        activity.timeline.moveToNext();
        activity.showMediaEvent(activity.timeline.getCurrentEvent(), true);
        // Checked after moving, so the fetch happens once, when the last event becomes current.
        if (activity.timeline.isLast()) {
            activity.fetchEventsRange(activity.timelineView.rangeOfEvent(activity.timeline.getCurrentEvent()));
        }
    }
}
