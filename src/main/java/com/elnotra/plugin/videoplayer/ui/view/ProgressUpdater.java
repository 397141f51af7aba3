/*
 * Runnable that refreshes the clip view's play button and progress, then reposts itself every 100
 * ms; clearing the view's handler ends the loop after the current run.
 */
package com.elnotra.plugin.videoplayer.ui.view;

class ProgressUpdater
    implements Runnable
{

    ProgressUpdater(VideoClipControllerView videoclipcontrollerview) {
        super();
        clipView = videoclipcontrollerview;
    }

    public void run()
    {
        clipView.updatePlayButton();
        clipView.updateProgress();
        if(clipView.handler != null)
            clipView.handler.postDelayed(this, 100L);
    }

    final VideoClipControllerView clipView;
}
