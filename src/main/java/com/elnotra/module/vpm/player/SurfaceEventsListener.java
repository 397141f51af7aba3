package com.elnotra.module.vpm.player;

/**
 * Handles surface created, changed and destroyed events
 */
public interface SurfaceEventsListener {

	public void surfaceCreated();

	/**
	 * SurfaceEventsHandler passes width and height unchanged to onSurfaceChanged.
	 */
	public void surfaceChanged(int width, int height);

	public void surfaceDestroyed();
}
