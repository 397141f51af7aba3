/*
 * Relays touches on the video surface view to two outlets: a press or release sends a local
 * broadcast with the keepalive action and a forced flag, and an intercepted touch shows or hides
 * the view's media controller.
 */
package com.elnotra.plugin.videoplayer.ui.view.controls;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.view.MotionEvent;

import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;

class ControlsTouchListener implements TouchEventListener
{
    /**
     * The surface view that supplies the context for the broadcast and owns the media controller
     * that gets toggled.
     */
    final VideoPlayerSurfaceView playerView;


    ControlsTouchListener(final VideoPlayerSurfaceView v)
    {
        playerView = v;
    }


    @Override
    public void onTouch(final MotionEvent event)
    {
        // Only press and release send the broadcast; moves and other actions send nothing.
        if(event.getAction() == android.view.MotionEvent.ACTION_DOWN ||
            event.getAction() == android.view.MotionEvent.ACTION_UP)
        {
            final Intent intent = new Intent();
            intent.setAction("com.elnotra.plugin.keepalive.broadcast");
            intent.putExtra("_forced_", true);
            LocalBroadcastManager.getInstance(playerView.getContext()).sendBroadcast(intent);
        }
    }



    @Override
    public boolean onIntercept(final boolean down)
    {
        // Toggle the media controller
        if(playerView.mediaController != null)
        {
            // The controller is shown only when the touch is not a press and the controller is
            // hidden; a press, or a release while it is already showing, hides it.
            if(down == false && !playerView.mediaController.isShowing())
            {
                playerView.mediaController.show();
            }
            else
            {
                playerView.mediaController.hide();
            }
        }

        // Reports the touch as intercepted every time, even when no media controller is set.
        return true;
    }
}
