package com.elnotra.plugin.videoplayer.ui.bitmap;

import android.os.Build;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;

/**
 * Forwards aspect ratio changes to the zoom view of a {@link LiveVideoFragment},
 * only on api 14 and up
 */
class AspectRatioRelay implements AspectRatioListener {
  final LiveVideoFragment owner;

  AspectRatioRelay(LiveVideoFragment owner) {
    this.owner = owner;
  }

  /**
   * Dropped below API 14. zoomView is read from the owner at call time, so it must exist by then.
   */
  @Override
  public void onAspectRatioChange(float widthMult, float heightMult) {
    if (Build.VERSION.SDK_INT >= 14) {
      owner.zoomView.updateViewPortHeight(widthMult, heightMult);
    }
  }
}
