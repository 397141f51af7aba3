/*
 * Forwards aspect-ratio changes from the player to the picture view activity's zoomView, but only
 * on API level 14 and above; on older releases the change is dropped.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.os.Build;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.AspectRatioListener;

class AspectRatioListenerAdapter implements AspectRatioListener {
    final IcPictureViewActivity activity;

    AspectRatioListenerAdapter(IcPictureViewActivity source) {
        this.activity = source;
    }

    @Override
    public void onAspectRatioChange(float widthRatio, float heightRatio) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activity.zoomView.updateAspectRatio(widthRatio, heightRatio);
        }
    }
}
