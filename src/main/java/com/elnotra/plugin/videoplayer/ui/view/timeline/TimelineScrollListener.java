/*
 * Callbacks from the timeline scroll view for scroll start, ongoing scroll, settled position and a
 * selected camera event, where x is the horizontal scroll offset.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

import com.elnotra.plugin.videoplayer.playback.CameraEvent;

public interface TimelineScrollListener
{
    void onScrollStarted(int x);
    void onEventSelected(CameraEvent evt);
    void onScrolling(int x);
    void onScrollSettled(int x);
}
