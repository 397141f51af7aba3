package com.elnotra.plugin.videoplayer.network;

import com.elnotra.plugin.videoplayer.network.model.OperationResult;

/**
 * Callback interface for status notifications
 * 
 */
public interface StatusListener {
	/**
	 * Called when an operation failed
	 */
	public void onFailed(OperationResult data);

	/**
	 * Called when a device is connected
	 */
	public void onConnected(OperationResult data);

	/**
	 * Called when a device is disconnected
	 */
	public void onDisconnected(OperationResult data);
}
