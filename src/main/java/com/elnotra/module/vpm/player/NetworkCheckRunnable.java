/*
 * Lets handleError rerun checkNetwork on the UI thread after a playing stream fails, reconnecting
 * or reporting no internet.
 */
package com.elnotra.module.vpm.player;

class NetworkCheckRunnable
    implements Runnable
{

    final AbstractVideoFragment fragment;

    NetworkCheckRunnable(AbstractVideoFragment abstractvideofragment)
    {
        fragment = abstractvideofragment;
    }

    @Override
    public void run()
    {
        fragment.checkNetwork();
    }
}
