package com.elnotra.plugin.videoplayer.view.gesture;

/**
 * Listener interface for notifications of scale change
 * 
 */
public interface ScaleListener {

	/**
	 * Notification of a scale change in the video
	 * 
	 * @param scale
	 *            New scale of the video
	 */
	public void onScaleChanged(float scale);
}
