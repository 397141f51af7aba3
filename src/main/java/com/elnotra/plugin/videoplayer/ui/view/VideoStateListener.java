package com.elnotra.plugin.videoplayer.ui.view;

/**
 * Playback callbacks. onVideoSizeChanged2 fires after the surface is laid out for a non-zero video
 * size.
 */
public interface VideoStateListener
{

    public abstract void onComplete();

    public abstract void onPause();

    public abstract void onPlay();

    public abstract void onStop();

    public abstract void onVideoSizeChanged2();
}
