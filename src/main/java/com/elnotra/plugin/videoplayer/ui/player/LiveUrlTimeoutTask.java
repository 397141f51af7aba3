/*
 * Runs when a requested live URL has not arrived in time. It clears the fragment's pending-request
 * flag and, if the host activity is still alive, moves playback to the next channel with the
 * connection error message.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.util.Log;

class LiveUrlTimeoutTask implements Runnable {
	final MediaHostFragment mediaHost;
	LiveUrlTimeoutTask(MediaHostFragment mediaHost) {
		this.mediaHost = mediaHost;
	}

	@Override
	public void run() {
		mediaHost.liveUrlRequested = false;
		if (mediaHost.getActivity() != null && !mediaHost.getActivity().isFinishing()) {
			if (mediaHost.debugEnabled && mediaHost.camera != null) {
				Log.d(MediaHostFragment.LOG_TAG, "No LiveUrl from server, fallback for camera:" + mediaHost.camera.getId() + ", channel:" + mediaHost.channel);
			}
			mediaHost.tryNextChannel(mediaHost.connectionErrorMessage);
		}
	}
}
