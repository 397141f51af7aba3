package com.elnotra.plugin.videoplayer.ui.view.controls;

import com.elnotra.plugin.videoplayer.view.gesture.ControlsVisibilityListener;

/** toggles the media controller visibility unless the touch listener intercepts it */
class ControllerToggleListener implements ControlsVisibilityListener{

	final GLVideoPlayerView videoView;
	
	ControllerToggleListener(GLVideoPlayerView glVideoPlayerView){
		videoView = glVideoPlayerView;
	}
	
	@Override
	public void onControlsVisibilityChanged(boolean isVisible) {
		// With no touch listener nothing is toggled here. A touch listener whose onIntercept
		// returns true has taken over the toggle itself.
		if(videoView.touchListener == null || videoView.touchListener.onIntercept(isVisible)){
			// no touch listener, or the interception has blocked the event
			return ;
		}
		
		if(videoView.mediaController != null ){
			// A visible flag hides the controller even when it is not showing.
			if(isVisible || videoView.mediaController.isShowing()){
				videoView.mediaController.hide();
			}else{
				videoView.mediaController.show();
			}
		}
	}


}
