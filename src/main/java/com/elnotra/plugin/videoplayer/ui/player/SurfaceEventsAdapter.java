/*
 * Relays surface lifecycle events to its fragment: creation sets surfaceCreated and starts
 * connectAndPlay on the UI thread, size changes go to the fragment's onSurfaceChanged, and
 * destruction clears the flag.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.util.Log;

import com.elnotra.plugin.videoplayer.view.AnimatedZoomMath;

class SurfaceEventsAdapter implements SurfaceEventsListener {

    final BaseVideoFragment fragment;

    SurfaceEventsAdapter(BaseVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceCreated() {
        fragment.surfaceCreated = true;
        if (fragment.debug) Log.d(BaseVideoFragment.TAG, "Surface created");
        if (fragment.getActivity() != null) {
            // Playback starts on the UI thread once the surface exists. Nothing starts when getActivity() is
            // null.
            fragment.getActivity().runOnUiThread(new SurfaceCreatedTask(this));
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        fragment.onSurfaceChanged(width, height);
        if (fragment.debug) Log.d(BaseVideoFragment.TAG, "Surface surfaceChanged " + width + " " + height);
        // When zoomMath is an AnimatedZoomMath, its current scale is applied again after the size
        // change.
        if (fragment.zoomMath != null && fragment.zoomMath instanceof AnimatedZoomMath) {
            ((AnimatedZoomMath)fragment.zoomMath).applyScale(fragment.zoomMath.getScale(), false);
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        // Destruction only clears the flag; playback is not stopped here.
        fragment.surfaceCreated = false;
        if (fragment.debug) Log.d(BaseVideoFragment.TAG, "Surface destroyed");
    }
}
