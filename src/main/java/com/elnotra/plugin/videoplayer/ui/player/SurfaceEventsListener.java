package com.elnotra.plugin.videoplayer.ui.player;

/**
 * Calls follow the surface lifecycle: created, then any number of size changes, then destroyed.
 */
public interface SurfaceEventsListener
{
    /**
     * Indicates that Surface got created
     */
    void onSurfaceCreated();
    
    /**
     * Indicates that Surface size changed
     */
    void onSurfaceChanged(int width, int height);

    /**
     * Indicates that Surface is going to be destroyed
     */
    void onSurfaceDestroyed();
}
