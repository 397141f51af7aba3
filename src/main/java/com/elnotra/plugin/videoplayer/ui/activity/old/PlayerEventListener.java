/*
 * Reacts to surface and playback events for IcVideoPlayerActivity. Once the surface exists, it
 * either prepares direct playback or starts progressive playback through the local proxy,
 * requesting the buffering dialog first. Playback start closes the dialog. Errors show a toast and
 * finish the activity on the UI thread.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.util.Log;

import com.elnotra.plugin.videoplayer.ui.view.VideoStateListener;

class PlayerEventListener implements VideoStateListener {

    final IcVideoPlayerActivity activity;

    PlayerEventListener(IcVideoPlayerActivity ima) {
        activity = ima;
    }

    @Override
    public void onPlaybackStarted() {
        activity.dismissProgressBar();
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void onError() {

        if (activity.debuggable) {
            Log.v(IcVideoPlayerActivity.TAG8, "onMediaPlayerError()");
        }
        try {
            activity.runOnUiThread(new PlaybackErrorRunnable(this));
        } catch (Exception e) {
            Log.e(IcVideoPlayerActivity.TAG8, "onMediaPlayerError() caught " + e, e);
        }
    }

    @Override
    public void onSurfaceCreated() {

        if (activity.progressive) {
            activity.cancelCloseActivity();
            activity.streamProxy.start();
            activity.surfaceContainer.playVideo("http://127.0.0.1:" + activity.streamProxy.getPort());
        } else {
            activity.surfaceContainer.preparePlayback();
        }
    }
}
