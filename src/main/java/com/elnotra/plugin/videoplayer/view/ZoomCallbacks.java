package com.elnotra.plugin.videoplayer.view;

/**
 * Callback interface used to notify clients of zoom events.
 */
public interface ZoomCallbacks {

    /**
     * Called when a zoom action starts.
     */
    public void onZoomStart();
    
    /**
     * Called on a zoom reset.
     */
    public void onZoomReset();

    /**
     * Called when a zoom action ends.
     */
    public void onZoomEnd();

}
