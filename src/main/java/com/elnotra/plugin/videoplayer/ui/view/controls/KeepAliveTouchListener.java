package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.MotionEvent;

import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;

//default implementation: sends a keep-alive broadcast on touch and toggles the controller
	class KeepAliveTouchListener implements TouchEventListener{
        final  GLVideoPlayerView videoView;
		
		KeepAliveTouchListener(GLVideoPlayerView glVideoPlayerView){
			videoView = glVideoPlayerView;
		}

		@Override
		public void onTouch(MotionEvent event) {
			
			// The broadcast goes out only on finger down and finger up, never on moves, and is
			// always marked forced.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_UP) {
				Intent intent = new Intent();
				intent.setAction("com.elnotra.plugin.keepalive.broadcast");
				intent.putExtra("_forced_", true);
				LocalBroadcastManager.getInstance(videoView.getContext()).sendBroadcast(intent);
			}
			
		}

		@Override
		public boolean onIntercept(boolean isControllerShowing) {
			if(videoView.mediaController != null){
				// toggle visibility
				if(isControllerShowing || videoView.mediaController.isShowing()){
					videoView.mediaController.hide();
				}else{
					videoView.mediaController.show();
				}
			}
			return true; //the interception has blocked the event so nothing else to do here!
		}

	}
