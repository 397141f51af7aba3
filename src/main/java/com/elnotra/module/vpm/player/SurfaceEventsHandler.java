/*
 * Turns render surface events into fragment state: creation sets surfaceReady and, on the UI
 * thread, runs checkNetwork, which in the player starts a connection; a size change calls the
 * fragment's onSurfaceChanged hook and reapplies the current zoom scale; destruction clears
 * surfaceReady.
 */
package com.elnotra.module.vpm.player;

import android.util.Log;

class SurfaceEventsHandler implements SurfaceEventsListener {
    final AbstractVideoFragment fragment;

    SurfaceEventsHandler(AbstractVideoFragment abstractvideofragment)
    {
        fragment = abstractvideofragment;
    }

    @Override
    public void surfaceCreated()
    {
        fragment.surfaceReady = true;
        if(fragment.debug)
        {
            Log.d(AbstractVideoFragment.LOG_TAG, "Surface created");
        }
        if(fragment.getActivity() != null)
        {
            // Posted rather than run here, since the surface event may arrive off the UI thread
            // and checkNetwork starts an AsyncTask.
            fragment.getActivity().runOnUiThread(new SurfaceReadyRunnable(this));
        }
    }

    @Override
    public void surfaceChanged(int width, int height)
    {
        fragment.onSurfaceChanged(width, height);
        if(fragment.debug)
        {
            Log.d(AbstractVideoFragment.LOG_TAG, (new StringBuilder()).append("Surface surfaceChanged ").append(width).append(" ").append(height).toString());
        }
        if(fragment.zoomMath != null)
        {
            // Setting the scale to its own value makes zoomMath apply it again to the new width
            // and height.
            fragment.zoomMath.setScale(fragment.zoomMath.getScale());
        }
    }

    @Override
    public void surfaceDestroyed()
    {
        fragment.surfaceReady = false;
        if(fragment.debug)
        {
            Log.d(AbstractVideoFragment.LOG_TAG, "Surface destroyed");
        }
    }
}
