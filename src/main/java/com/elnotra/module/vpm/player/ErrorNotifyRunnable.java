package com.elnotra.module.vpm.player;

import android.util.Log;

import com.elnotra.module.vpm.VideoPlayerModule;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;

/**
 * Delivers one error code to the hosting VideoPlayerModule on the UI thread.
 */
class ErrorNotifyRunnable
    implements Runnable
{

    final AbstractVideoFragment fragment;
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
            Log.d(AbstractVideoFragment.LOG_TAG, errorCode.toString());
        }
        // The error is delivered only while H() has a VideoPlayerModule parent; otherwise it is
        // dropped silently.
        if(fragment.H() != null && fragment.H().getParent() != null && (fragment.H().getParent() instanceof VideoPlayerModule))
        {
            ((VideoPlayerModule)fragment.H().getParent()).onError(errorCode);
        }
    }
}
