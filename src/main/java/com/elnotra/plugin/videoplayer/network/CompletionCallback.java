package com.elnotra.plugin.videoplayer.network;

/**
 * Callback interface for notifications of task completed events
 * 
 */
public interface CompletionCallback {
	/**
	 * Called when a even just finished successfully
	 */
	public void onComplete();

	/**
	 * Called when an error occurs
	 * 
	 * @param e
	 *            Exception trapped
	 */
	public void onFailure(Exception e);
}
