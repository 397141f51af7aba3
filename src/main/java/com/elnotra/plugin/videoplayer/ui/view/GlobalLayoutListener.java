/*
 * One-shot layout listener: on the first layout pass of the container's surface view it logs and
 * unregisters itself, using the API 16 removal call or the older method name below that level.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.util.Log;

class GlobalLayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    GlobalLayoutListener(VideoSurfaceContainer videosurfacecontainer) {
        super();
        surfaceContainer = videosurfacecontainer;
    }

    public void onGlobalLayout()
    {
        Log.d("VideoSurfaceContainer", "onGlobalLayout()");
        if(android.os.Build.VERSION.SDK_INT >= 16)
            surfaceContainer.surfaceContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            surfaceContainer.surfaceContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    final VideoSurfaceContainer surfaceContainer;
}
