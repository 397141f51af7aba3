package com.elnotra.plugin.videoplayer.ui.player;

import android.graphics.Bitmap;

/**
 * General interface with methods specific for bitmap based surfaces.
 */
public interface BitmapPlayerSurface extends PlayerSurfaceHost
{
    /**
     * Pair this with isReady so that a bitmap is only handed to a surface that can take it.
     */
    void setBmpRecalculate(Bitmap calc);
    boolean isReady();
}
