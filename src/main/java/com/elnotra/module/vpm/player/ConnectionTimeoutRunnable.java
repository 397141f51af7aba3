/*
 * Turns an expired connection wait into a CONNECTION_FAIL report through handleError, which either
 * closes the video or, if a stream had reached PLAYING, rechecks the network.
 */
package com.elnotra.module.vpm.player;

import android.util.Log;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;

class ConnectionTimeoutRunnable
    implements Runnable
{

    final AbstractVideoFragment fragment;

    ConnectionTimeoutRunnable(AbstractVideoFragment abstractvideofragment)
    {
        fragment = abstractvideofragment;
    }

    @Override
    public void run()
    {
        if(fragment.debug)
        {
            Log.v(AbstractVideoFragment.LOG_TAG, "mConnectionErrorRunnable Time expired. Considering it a connection error !!!");
        }
        // Reached only if the 30,000 ms timeout posted in onPreExecute was not removed by
        // onPlaybackStarted or cancelConnectionTimeout.
        fragment.handleError(ErrorCode.CONNECTION_FAIL);
    }
}
