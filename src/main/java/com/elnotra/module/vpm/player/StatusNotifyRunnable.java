package com.elnotra.module.vpm.player;

import android.util.Log;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;

/**
 * Delivers one status code to the hosting VideoPlayerModule on the UI thread.
 */
class StatusNotifyRunnable
    implements Runnable
{

    final AbstractVideoFragment fragment;
    final StatusCode statusCode;

    StatusNotifyRunnable(AbstractVideoFragment abstractvideofragment, StatusCode statuscode)
    {
        fragment = abstractvideofragment;
        statusCode = statuscode;
    }

    @Override
    public void run()
    {
        if(fragment.debug)
        {
            Log.d(AbstractVideoFragment.LOG_TAG, statusCode.toString());
        }
        // The status is delivered only while H() has a VideoPlayerModule parent; otherwise it is
        // dropped silently.
        if(fragment.H() != null && fragment.H().getParent() != null && (fragment.H().getParent() instanceof VideoPlayerModule))
        {
            ((VideoPlayerModule)fragment.H().getParent()).onStatusChange(statusCode);
        }
    }
}
