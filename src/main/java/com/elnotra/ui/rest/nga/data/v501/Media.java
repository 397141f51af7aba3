/*
 * Wraps a single LiveVideo reference, null until setLiveVideo is called.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Media extends Endpoint {

	protected LiveVideo liveVideo;

	public LiveVideo getLiveVideo() {
		return liveVideo;
	}

	public void setLiveVideo(LiveVideo value) {
		this.liveVideo = value;
	}

}
