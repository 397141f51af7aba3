package com.elnotra.module.vpm.render;

import android.content.Context;

import com.elnotra.module.vpm.utils.AbstractZoomMath;

/**
 * Bitmap surface drawn with the zoom and pan of its AbstractZoomMath.
 */
public class ZoomableVideoSurfaceView extends VideoSurfaceView {

	public ZoomableVideoSurfaceView(Context context, AbstractZoomMath zoomMath) {
		super(context, zoomMath, true, true);
	}
}
