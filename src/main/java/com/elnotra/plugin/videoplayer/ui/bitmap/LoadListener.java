package com.elnotra.plugin.videoplayer.ui.bitmap;

/**
 * Callbacks around a load; onProgress reports loaded out of total.
 */
public interface LoadListener {
	
	public void onLoadStart();
	
	public void onProgress(int loaded, int total);
	
	public void onLoadEnd();

}
