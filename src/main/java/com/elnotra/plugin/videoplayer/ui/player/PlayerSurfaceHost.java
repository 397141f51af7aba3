package com.elnotra.plugin.videoplayer.ui.player;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

/**
 * Interface for player surface hosts. Accepts the aspect ratio listener and
 * the surface events listener.
 */
public interface PlayerSurfaceHost
{
    /**
     * Each host receives one listener of each kind and reports its events to them.
     */
    void setAspectRatioListener(VideoPlayerInterfaces.AspectRatioListener listener);
    void setSurfaceEventsListener(SurfaceEventsListener listener);
}
