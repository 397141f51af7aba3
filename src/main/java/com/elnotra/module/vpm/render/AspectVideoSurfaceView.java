package com.elnotra.module.vpm.render;

import android.content.Context;

import com.elnotra.module.vpm.utils.AbstractZoomMath;

/**
 * Bitmap surface that only fits the frame's aspect ratio, without zoom.
 */
public class AspectVideoSurfaceView extends VideoSurfaceView {

	public AspectVideoSurfaceView(Context context, AbstractZoomMath zoomMath) {
		super(context, zoomMath, true, false);
	}
}
