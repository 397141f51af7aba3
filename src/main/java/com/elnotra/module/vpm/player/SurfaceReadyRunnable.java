/*
 * Runs on the UI thread after a surface is created, checking the network and, in the player,
 * starting a connection.
 */
package com.elnotra.module.vpm.player;

class SurfaceReadyRunnable
    implements Runnable
{

    final SurfaceEventsHandler eventHandler;

    SurfaceReadyRunnable(SurfaceEventsHandler surfaceeventshandler)
    {
        eventHandler = surfaceeventshandler;
    }

    @Override
    public void run()
    {
        eventHandler.fragment.checkNetwork();
    }
}
