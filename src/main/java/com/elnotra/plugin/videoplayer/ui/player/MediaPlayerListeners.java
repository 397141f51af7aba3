package com.elnotra.plugin.videoplayer.ui.player;

import android.media.MediaPlayer;

/**
 * Interface for player listeners
 */
public interface MediaPlayerListeners extends MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener
{
}
