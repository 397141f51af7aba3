package com.elnotra.plugin.videoplayer.view.gesture;

/**
 * Directions of a swipe action
 * 
 */
public enum SwipeDirection {
	/**
	 * Swipe to the left direction
	 */
	LEFT,

	/**
	 * Swipe to right direction
	 */
	RIGHT,

	/**
	 * Swipe to top direction
	 */
	TOP,

	/**
	 * Swipe to bottom direction
	 */
	BOTTOM,
}
