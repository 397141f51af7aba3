/*
 * Runnable that hides upBar and captionView with View.GONE, so they give up their layout space
 * instead of just turning invisible.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final IcPictureViewActivity activity;

    HideViewsRunnable(IcPictureViewActivity source) {
        this.activity = source;
    }

    @Override
    public void run() {
        activity.upBar.setVisibility(View.GONE);
        activity.captionView.setVisibility(View.GONE);
    }
}
