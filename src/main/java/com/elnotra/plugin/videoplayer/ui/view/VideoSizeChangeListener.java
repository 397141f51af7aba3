/*
 * Reacts to the player's video size reports by laying out the surface for the new size, then
 * telling the interaction listener and passing the width-to-height ratio to the aspect-ratio
 * listener.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.media.MediaPlayer;
import android.util.Log;

class VideoSizeChangeListener
    implements android.media.MediaPlayer.OnVideoSizeChangedListener
{

    VideoSizeChangeListener(VideoSurfaceContainer videosurfacecontainer) {
        super();
        surfaceContainer = videosurfacecontainer;
    }

    public void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j)
    {
        Log.d("VideoSurfaceContainer", (new StringBuilder("videoWidth: ")).append(i).toString());
        Log.d("VideoSurfaceContainer", (new StringBuilder("videoHeight: ")).append(j).toString());
        // A zero dimension is ignored, so layoutVideo and the ratio below never see an empty size.
        if(j == 0 || i == 0)
        {
            return;
        } else
        {
            surfaceContainer.layoutVideo(i, j);
            if(surfaceContainer.interactionListener != null)
                surfaceContainer.interactionListener.onVideoSizeChanged();
            if(surfaceContainer.aspectRatioListener != null)
                surfaceContainer.aspectRatioListener.onAspectRatioChange((float)i / (float)j, 1.0F);
            return;
        }
    }

    final VideoSurfaceContainer surfaceContainer;
}
