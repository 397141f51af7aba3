/*
 * Carries a status code to the UI thread, where notifyStatus posts it, and passes it to the
 * hosting VideoPlayerModule's onStatusChange.
 */
package com.elnotra.module.vpm.player;

import android.util.Log;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;

class StatusNotifyRunnable
    implements Runnable
{

    final AbstractVideoFragment fragment;
    /**
     * Fixed at construction, so CONNECTED and BUFFERING, posted back to back, still arrive as two
     * separate statuses in that order.
     */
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
            // Logging happens only when the application is debuggable, while delivery below does
            // not depend on it.
            Log.d(AbstractVideoFragment.LOG_TAG, statusCode.toString());
        }
        // The status is delivered only while getView() has a VideoPlayerModule parent; otherwise it is
        // dropped silently.
        if(fragment.getView() != null && fragment.getView().getParent() != null && (fragment.getView().getParent() instanceof VideoPlayerModule))
        {
            ((VideoPlayerModule)fragment.getView().getParent()).onStatusChange(statusCode);
        }
    }
}
