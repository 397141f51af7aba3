package com.elnotra.plugin.videoplayer.network;

/**
 * Callback interface for notifications of task progress events
 * 
 */
public interface ProgressCallback {
	/**
	 * Called when a progress update occurs
	 * 
	 * @param bytes
	 *            Number of bytes received so far
	 */
	public void onProgress(int bytes);
}
