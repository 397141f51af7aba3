/*
 * Forwards aspect-ratio changes from the player module to the container's zoom overlay view, but
 * only on API level 14 or later; on older devices the change is dropped.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

class AspectRatioChangeListener
    implements VideoPlayerInterfaces.AspectRatioListener
{

    AspectRatioChangeListener(VideoSurfaceContainer videosurfacecontainer) {
        super();
        surfaceContainer = videosurfacecontainer;
    }

    public void onAspectRatioChange(float f, float f1)
    {
        if(android.os.Build.VERSION.SDK_INT >= 14)
            surfaceContainer.zoomMapView.updateAspectRatio(f, f1);
    }

    final VideoSurfaceContainer surfaceContainer;
}
