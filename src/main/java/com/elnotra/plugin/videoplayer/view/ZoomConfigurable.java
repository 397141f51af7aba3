package com.elnotra.plugin.videoplayer.view;

import com.elnotra.module.vpm.utils.AbstractZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;

/**
 * Interface to expose various configuration options of zooming.
 */
public interface ZoomConfigurable {
	
	/**
	 * Set the ZoomMath implementation that the zoom view should use.
	 * 
	 * @param zoomMath The new zoomMath instance.
	 */
	void setZoomMath(AbstractZoomMath zoomMath);
	
	/**
	 * Set the AspectRatioListener implementation that the zoom view should use.
	 * @param listener The new listener.
	 */
	void setAspectRatioListener(AspectRatioListener listener);
}
