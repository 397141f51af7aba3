/*
 * Shows the container's zoom label only from 1.1x up, always writes the factor into it with one
 * decimal (e.g. 2.46 as "2.5x"), then forwards the factor to any external zoom listener.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.view.View;

class ZoomScaleListener
    implements com.elnotra.plugin.videoplayer.view.gesture.ScaleListener
{

    ZoomScaleListener(VideoSurfaceContainer videosurfacecontainer) {
        super();
        surfaceContainer = videosurfacecontainer;
    }

    @Override
    public void onScaleChanged(float f)
    {
        // 1.1 is also the scale at which ZoomPanView starts drawing its box.
        if(f >= 1.1F)
            surfaceContainer.zoomLevelText.setVisibility(View.VISIBLE);
        else
            surfaceContainer.zoomLevelText.setVisibility(View.GONE);
        surfaceContainer.zoomLevelText.setText(String.format("%.1fx", new Object[] {
            Float.valueOf(f)
        }));
        if(surfaceContainer.externalZoomListener != null)
            surfaceContainer.externalZoomListener.onScaleChanged(f);
    }

    final VideoSurfaceContainer surfaceContainer;
}
