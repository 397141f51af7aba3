package com.elnotra.plugin.videoplayer.ui.bitmap;

/**
 * Keeps the gestureActive flag of a {@link VideoSurfaceFragment} set while a load is running.
 * @see VideoSurfaceFragment#gestureActive
 */
class FragmentSurfaceListener implements LoadListener{
  final VideoSurfaceFragment fragment;
  
  FragmentSurfaceListener(VideoSurfaceFragment fragment){
    this.fragment = fragment;
  }
  @Override
  public void onLoadStart() {
    fragment.gestureActive = true;
  }

  /**
   * Progress is ignored; only start and end change the flag.
   */
  @Override
  public void onProgress(int percent, int kbps) {
  }

  @Override
  public void onLoadEnd() {
    fragment.gestureActive = false;
  }

}
