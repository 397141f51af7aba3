/*
 * Passes every touch on the clip fragment's view to its surfaceTouchListener, if one is set.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.view.MotionEvent;
import android.view.View;

class SurfaceTouchForwarder implements View.OnTouchListener {
	final ClipPlaybackFragment fragment;
	
	SurfaceTouchForwarder(ClipPlaybackFragment fragment) {
	    this.fragment = fragment;
	}
	    	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if (fragment.surfaceTouchListener != null) {
    		fragment.surfaceTouchListener.onSurfaceTouchEvent(event);        	
    	}
    	// Returns true even with no listener, so every touch is consumed.
    	return true;
    }
}
