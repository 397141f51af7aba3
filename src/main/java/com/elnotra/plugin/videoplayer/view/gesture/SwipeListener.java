package com.elnotra.plugin.videoplayer.view.gesture;

/**
 * Swipe event listener interface
 * 
 */
public interface SwipeListener {

	/**
	 * Called when a swipe event is detected
	 * 
	 * @param dir
	 *            Swipe direction
	 */
	public void onSwipe(SwipeDirection dir);
}
