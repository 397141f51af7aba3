package com.elnotra.ui.rest.nga.data;

/**
 * A Command that also carries params choosing the video stream channel.
 */
public class CameraItemCommandLiveVideo extends Command {
	protected CameraItemCommandLiveVideoParams params;

	/**
	 * Gets the value of the params property.
	 * 
	 */
	public CameraItemCommandLiveVideoParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 */
	public void setParams(CameraItemCommandLiveVideoParams value) {
		this.params = value;
	}

}
