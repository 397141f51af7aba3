/*
 * Click handler that turns any click on its attached view into a play/pause toggle on the clip
 * controller view it was built with.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.view.View;

class ClipClickListener
    implements android.view.View.OnClickListener
{

    ClipClickListener(VideoClipControllerView videoclipcontrollerview) {
        super();
        clipView = videoclipcontrollerview;
    }

    public void onClick(View view)
    {
        clipView.togglePlayPause();
    }

    final VideoClipControllerView clipView;
}
