/*
 * Switches every camera-bound piece of the host activity when the pager moves to a new page. The
 * shared ResourceList index is updated first; if the page is really new, the event stream is
 * stopped, the device id is set to the new camera and the previous camera's URLs are reset. The
 * timeline is then cleared to one LIVE event at the current timeline time, the old loader and
 * fragment playback are stopped, and the loader for the new index is started. The new event is
 * shown and switchCamera is called last.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.view.View;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.EventType;
import com.elnotra.plugin.videoplayer.playback.HistoryEventBuilder;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.ui.player.MediaHostFragment;
import com.elnotra.plugin.videoplayer.ui.view.PageSelectedListener;

class CameraSelectedListener implements PageSelectedListener {

    /**
     * Host whose timeline, views, loaders and flags this listener reads and changes directly.
     */
    final MediaHostActivity activity;

    CameraSelectedListener(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public void onPageSelected(int i) {
        ResourceList resourceList = ResourceList.getInstance();
        // Read before setCurrentIndex so it still names the camera being left; resetCameraUrls
        // below needs that one, not the new one.
        CameraUrl previousResource = (CameraUrl) resourceList.getCurrentResource();
        int previousIndex = resourceList.getCurrentIndex();
        // The index is stored even when unchanged. The camera already shown keeps its event stream.
        resourceList.setCurrentIndex(i);
        if (previousIndex == i) {
            return;
        }
        activity.stopEventStream();

        // The index was already updated, so getCurrentResource here returns the newly selected
        // camera.
        ApiManager.getInstance().setDeviceId(activity.getApplicationContext(),
                ((CameraUrl) ResourceList.getInstance().getCurrentResource()).getId());
        CameraUrl.resetCameraUrls(previousResource);
        activity.timelineView.updateWindow();
        // Read after updateWindow so the LIVE event is stamped with the refreshed window's current
        // time.
        activity.currentEventTs = activity.timelineView.getCurrentTsUTC();
        CameraEvent liveEvent = (new HistoryEventBuilder()).ts(activity.currentEventTs).type(EventType.LIVE).build();
        // Locking on the timeline makes the clear-and-add one step for any other code that locks
        // the same object, so it never sees an empty or half-filled list.
        synchronized (activity.timeline) {
            activity.timeline.getHistoryEvents().clear();
            activity.timeline.getHistoryEvents().add(liveEvent);
            activity.timeline.getMotionEvents().clear();
        }
        activity.timelineView.postInvalidate();
        activity.timelineLoader.setVisibility(View.GONE);
        activity.timelineTimeHint.setVisibility(View.GONE);
        // loader ids are the resource index offset by 1000
        activity.getSupportLoaderManager().destroyLoader(1000 + previousIndex);
        ((MediaHostFragment) activity.pagerAdapter.instantiateItem(null, previousIndex)).stopPlayback();
        // Set before initLoader, so the flag is already true when the loader for the new index
        // starts.
        activity.restoring = true;
        // Example: selecting page 2 starts loader 1002, and moving from page 2 to page 3 destroys
        // 1002 above and starts 1003.
        activity.getSupportLoaderManager().initLoader(i + 1000, null, activity);
        activity.refreshResourceUi();
        activity.showMediaEvent(liveEvent, true);
        // Cleared after showMediaEvent, so the switch leaves the activity in the not-playing
        // state.
        activity.playing = false;

        activity.switchCamera(((CameraUrl) ResourceList.getInstance().getCurrentResource()).getId());
    }
}
