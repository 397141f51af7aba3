/*
 * Picks a player fragment from the stream URL's scheme and passes it the first four arguments;
 * needs at least four values, else ArrayIndexOutOfBoundsException.
 */
package com.elnotra.module.vpm;

import android.support.v4.app.Fragment;

import com.elnotra.module.vpm.player.VideoPlayerFragment;
import com.elnotra.module.vpm.player.VideoPlayerFragment2;

class MediaSourceFactory {

	private MediaSourceFactory() {
		//no need
	}
	
	public static Fragment createStream(String... params) {
		if (params[0].startsWith("rtsps://")) {
			return VideoPlayerFragment2.newInstance(new String[]{params[0], params[1], params[2], params[3]});
		} else if (params[0].startsWith("http")) {
			return VideoPlayerFragment.newInstance(new String[]{params[0], params[1], params[2], params[3]});
		}
		return null;
	}
}
