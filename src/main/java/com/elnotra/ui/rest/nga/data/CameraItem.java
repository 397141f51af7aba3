package com.elnotra.ui.rest.nga.data;

/**
 * clipChannel is an Integer, so null means unset. Commands and state stay null until set.
 */
public class CameraItem extends GroupObjectItem {
	protected Integer clipChannel;
	protected CameraItemCommands commands;
	protected CameraItemState state;

	/**
	 * Gets the value of the clipChannel property.
	 * 
	 */
	public Integer getClipChannel() {
		return clipChannel;
	}

	/**
	 * Gets the value of the commands property.
	 * 
	 */
	public CameraItemCommands getCommands() {
		return commands;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 */
	public CameraItemState getState() {
		return state;
	}

	/**
	 * Sets the value of the clipChannel property.
	 * 
	 */
	public void setClipChannel(Integer value) {
		this.clipChannel = value;
	}

	/**
	 * Sets the value of the commands property.
	 * 
	 */
	public void setCommands(CameraItemCommands value) {
		this.commands = value;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 */
	public void setState(CameraItemState value) {
		this.state = value;
	}

}
