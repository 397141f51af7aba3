package com.elnotra.plugin.videoplayer.ui.view;

/**
 * Playback callbacks. onVideoSizeChanged fires after the surface is laid out for a non-zero video
 * size.
 */
public interface VideoStateListener
{

    public abstract void onError();

    public abstract void onPlaybackStarted();

    public abstract void onSurfaceCreated();

    public abstract void onPrepared();

    public abstract void onVideoSizeChanged();
}
