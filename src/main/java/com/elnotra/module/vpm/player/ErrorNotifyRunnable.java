/*
 * Carries an error code to the UI thread, where handleError posts it, and passes it to the hosting
 * VideoPlayerModule's onError.
 */
package com.elnotra.module.vpm.player;

import android.util.Log;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;

class ErrorNotifyRunnable
    implements Runnable
{

    final AbstractVideoFragment fragment;
    /**
     * Fixed at construction, so each posted runnable reports the code it was created with, even if
     * later errors follow.
     */
    final ErrorCode errorCode;

    ErrorNotifyRunnable(AbstractVideoFragment abstractvideofragment, ErrorCode errorcode)
    {
        fragment = abstractvideofragment;
        errorCode = errorcode;
    }

    @Override
    public void run()
    {
        if(fragment.debug)
        {
            // Logging happens only when the application is debuggable, while delivery below does
            // not depend on it.
            Log.d(AbstractVideoFragment.LOG_TAG, errorCode.toString());
        }
        // The error is delivered only while getView() has a VideoPlayerModule parent; otherwise it is
        // dropped silently.
        if(fragment.getView() != null && fragment.getView().getParent() != null && (fragment.getView().getParent() instanceof VideoPlayerModule))
        {
            ((VideoPlayerModule)fragment.getView().getParent()).onError(errorCode);
        }
    }
}
