package com.elnotra.module.vpm.render;

import android.graphics.Bitmap;

import com.elnotra.module.vpm.player.SurfaceEventsListener;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;

/**
 * A surface that shows decoded frames.
 */
public interface VideoRenderTarget {

	/** True while a two-finger gesture is on the surface; frames are then held back. */
	boolean isTwoFingerZoom();

	/** Shows the frame, fitting the quad again when its size differs from the last one. */
	void setBmpRecalculate(Bitmap frame);

	void setAspectRatioListener(AspectRatioListener listener);

	void setSurfaceEventsListener(SurfaceEventsListener listener);
}
