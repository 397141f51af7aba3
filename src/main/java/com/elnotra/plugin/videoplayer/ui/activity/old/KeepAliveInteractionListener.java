/*
 * Turns touches on the video into keep-alive signals. Each ACTION_DOWN or ACTION_UP sends a local
 * broadcast flagged as forced, which through LocalBroadcastManager reaches only receivers in the
 * same app. Move and cancel events send nothing.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.MotionEvent;

import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;

class KeepAliveInteractionListener implements TouchEventListener {

    final IcVideoPlayerActivity activity;

    KeepAliveInteractionListener(IcVideoPlayerActivity ima) {
        activity = ima;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent();
            intent.setAction("com.elnotra.plugin.keepalive.broadcast");
            intent.putExtra("_forced_", true);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    /**
     * Returns false for every call.
     */
    @Override
    public boolean onIntercept(boolean isTouching) {
        return false;
    }
}
