package com.elnotra.plugin.videoplayer.view.gesture;

/**
 * Visibility listener interface for the player controls
 * 
 */
public interface ControlsVisibilityListener {

	/**
	 * Notification of a change in the visibility of the player controls
	 * 
	 * @param visible
	 *            True if the controls are now visible, false otherwise
	 */
	public void onControlsVisibilityChanged(boolean visible);
}
