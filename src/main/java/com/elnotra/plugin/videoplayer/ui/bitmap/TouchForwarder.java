package com.elnotra.plugin.videoplayer.ui.bitmap;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the Activity
 */
class TouchForwarder implements View.OnTouchListener {
  final VideoSurfaceFragment fragment;
  
  TouchForwarder(VideoSurfaceFragment fragment){
    this.fragment = fragment;
  }
  /**
   * Consumes every touch. It is installed only when getActivity() implements PlayerViewListener, so the cast
   * holds.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    ((PlayerViewListener) fragment.getActivity()).dispatchTouch(event);
    return true;
  }

}
