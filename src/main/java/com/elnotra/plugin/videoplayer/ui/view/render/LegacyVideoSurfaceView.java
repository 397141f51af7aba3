package com.elnotra.plugin.videoplayer.ui.view.render;

import android.content.Context;

import com.elnotra.module.vpm.utils.AbstractZoomMath;

/**
 * The picture surface for API 10 and below, where it is the same GL ES 2 surface.
 */
public class LegacyVideoSurfaceView extends VideoSurfaceView {

    public LegacyVideoSurfaceView(Context context, AbstractZoomMath zoomMath) {
        super(context, zoomMath);
    }
}
