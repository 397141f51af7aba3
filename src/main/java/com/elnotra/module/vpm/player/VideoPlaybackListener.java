/*
 * Bundles the MediaPlayer buffering, completion, error, info, prepared and video-size callbacks so
 * one object can implement them all.
 */
package com.elnotra.module.vpm.player;

import android.media.MediaPlayer;

public interface VideoPlaybackListener extends MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
	MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
	MediaPlayer.OnVideoSizeChangedListener {

}
