/*
 * Default VideoStateListener that logs each player event. Its onSurfaceCreated calls
 * preparePlayback on the owning view, and that call is what starts loading the URL once the
 * renderer has built the player.
 */
package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.util.Log;

import com.elnotra.plugin.videoplayer.ui.view.VideoStateListener;

/** this is default implementation */
	class InteractionListener implements VideoStateListener{
		final  GLVideoPlayerView videoView;
		
		InteractionListener(GLVideoPlayerView glVideoPlayerView){
			videoView = glVideoPlayerView;
		}

		@Override
		public void onSurfaceCreated() {
			Log.d(GLVideoPlayerView.TAG, "onSurfaceCreated()");
			// A listener that replaces this one also removes this automatic preparation, so it has
			// to call preparePlayback itself.
			this.videoView.preparePlayback();
		}

		@Override
		public void onPlaybackStarted() {
			Log.d(GLVideoPlayerView.TAG, "onPlayBackStarted()");
		}

		@Override
		public void onPrepared() {
			Log.d(GLVideoPlayerView.TAG, "onPrepared()");
		}

		@Override
		public void onVideoSizeChanged() {
			Log.d(GLVideoPlayerView.TAG, "onVideoSizeChanged()");
		}

		@Override
		public void onError(){
			Log.d(GLVideoPlayerView.TAG, "onError()");
		}

	}
