/*
 * Updates the host activity in response to four local broadcast actions. The spinner is shown when
 * an events request is executed. The spinner is hidden and a close is scheduled on the hide
 * action. The activity finishes on the finish action. The resource UI is refreshed when camera
 * data is parsed. Any other action does nothing.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MediaHostBroadcastReceiver extends BroadcastReceiver {

    final MediaHostActivity activity;

    MediaHostBroadcastReceiver(MediaHostActivity hostActivity) {
        super();
        activity = hostActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant goes first in equals, so an intent with a null action matches no branch and
        // nothing happens.
        if ("com.elnotra.plugin.videoplayer.ACTION_EVENTS_REQUEST_EXECUTED".equals(intent.getAction())) {
            activity.timelineLoader.setVisibility(View.VISIBLE);
            return;
        }
        if ("com.elnotra.plugin.videoplayer.ACTION_HIDE_LOADING_SPINNER".equals(intent.getAction())) {
            activity.timelineLoader.setVisibility(View.GONE);
            // Called only after the spinner is hidden, so hiding always comes before the scheduled
            // close.
            activity.scheduleCloseActivity();
            return;
        }
        if ("com.elnotra.plugin.videoplayer.ACTION_PERFORM_FINISH".equals(intent.getAction())) {
            activity.finish();
            return;
        }
        if ("com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED".equals(intent.getAction())) {
            activity.refreshResourceUi();
            return;
        }
    }
}
