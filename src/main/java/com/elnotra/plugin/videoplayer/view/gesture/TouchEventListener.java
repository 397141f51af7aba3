package com.elnotra.plugin.videoplayer.view.gesture;

import android.view.MotionEvent;

/**
 * Event listener interface for touch events
 * 
 */
public interface TouchEventListener {

	/**
	 * Processes a touch event
	 * 
	 * @param event
	 *            Event to process
	 */
	public void onTouch(MotionEvent event);

	/**
	 * Notify of an event intercepted by the parent view
	 * 
	 * @param intercepted
	 *            True if the event was intercepted, false otherwise
	 */
	public boolean onIntercept(boolean intercepted);
}
