package com.elnotra.ui.rest.nga.data;

/**
 * channel stays null until set.
 */
public class CameraItemCommandLiveVideoParams {

	protected CommandSelectOptionsVideoStream channel;

	/**
	 * Gets the value of the channel property.
	 * 
	 */
	public CommandSelectOptionsVideoStream getChannel() {
		return channel;
	}

	/**
	 * Sets the value of the channel property.
	 * 
	 */
	public void setChannel(CommandSelectOptionsVideoStream value) {
		this.channel = value;
	}
}
