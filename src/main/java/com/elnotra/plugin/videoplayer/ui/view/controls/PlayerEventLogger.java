/*
 * Writes one debug log line for each video state callback under the surface view's log tag, and
 * keeps the view so the surface callback can reach it.
 */
package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.util.Log;

import com.elnotra.plugin.videoplayer.ui.view.VideoStateListener;

class PlayerEventLogger implements VideoStateListener
{
    /**
     * Set once in the constructor; the surface callback calls preparePlayback on it each time, so
     * a null view would throw on the first surface creation.
     */
    final VideoPlayerSurfaceView playerView;


    PlayerEventLogger(final VideoPlayerSurfaceView view)
    {
        playerView = view;
    }


    @Override
    public void onSurfaceCreated()
    {
        Log.d(VideoPlayerSurfaceView.TAG, "onSurfaceCreated()");
        // Besides logging, onSurfaceCreated is the only callback that acts on the player view: it stops
        // playback.
        playerView.preparePlayback();
    }

    @Override
    public void onPlaybackStarted()
    {
        Log.d(VideoPlayerSurfaceView.TAG, "onPlayBackStarted()");

    }

    @Override
    public void onPrepared()
    {
        Log.d(VideoPlayerSurfaceView.TAG, "onPrepared()");

    }

    @Override
    public void onVideoSizeChanged()
    {
        Log.d(VideoPlayerSurfaceView.TAG, "onVideoSizeChanged()");

    }

    @Override
    public void onError()
    {
        Log.d(VideoPlayerSurfaceView.TAG, "onError()");

    }
}
