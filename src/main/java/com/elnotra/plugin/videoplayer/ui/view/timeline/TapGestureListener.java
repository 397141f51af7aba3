/*
 * Turns a confirmed single tap on the timeline scroll view into an event selection by mapping the
 * tap to a content x and asking the timeline view for the nearest event there.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final TimelineScrollView owner;


    TapGestureListener(final TimelineScrollView o)
    {
        owner = o;
    }


    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e)
    {
        final TimelineView timelineView = (TimelineView)owner.findViewById(ViewIds.timelineView);
        // A tap at the view's centre maps to the scroll offset itself, the same x
        // notifyTimeChanged uses; e.g. scroll 1000, tap at 300 in a 400-wide view gives 1000 + 300
        // - 200 = 1100.
        final CameraEvent event = timelineView.eventAtX((int) (owner.getScrollX() + e.getX() - (owner.getMeasuredWidth() / 2)));

        if(event != null && owner.listener != null)
        {
            owner.listener.onEventSelected(event);
        }

        // Returns false, so the tap is not reported as consumed.
        return false;
    }
}
