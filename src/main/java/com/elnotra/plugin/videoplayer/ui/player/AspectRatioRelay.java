/*
 * Forwards aspect-ratio changes reported by the player to the owner fragment's zoom map view, and
 * skips the update on API levels below 14.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.os.Build;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

class AspectRatioRelay implements VideoPlayerInterfaces.AspectRatioListener {
    final MediaHostFragment owner;

    AspectRatioRelay(MediaHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAspectRatioChange(float aspectX, float aspectY) {
        if (Build.VERSION.SDK_INT >= 14) {
            owner.zoomMapView.updateAspectRatio(aspectX, aspectY);
        }
    }
}
