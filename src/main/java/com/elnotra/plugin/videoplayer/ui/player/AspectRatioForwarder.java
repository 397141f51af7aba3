/*
 * Forwards aspect ratio changes reported by the video player module to the zoom map of the
 * LiveVideoFragment that owns this forwarder.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.os.Build;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

/**
 * Listener for aspect ratio changes
 */
class AspectRatioForwarder implements VideoPlayerInterfaces.AspectRatioListener
{
    final LiveVideoFragment outer;

    AspectRatioForwarder(LiveVideoFragment liveVideoFragment) {
        outer = liveVideoFragment;
    }

    @Override
    public void onAspectRatioChange(float aspectRatioHeight, float aspectRatioWidth)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // This only runs on API level 14 or later; on older devices the zoom map keeps
            // whatever ratio it had before.
            outer.zoomMap.updateAspectRatio(aspectRatioHeight, aspectRatioWidth);
        }
    }
}
