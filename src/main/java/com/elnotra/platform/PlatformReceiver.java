/*
 * Keeps PlatformManager.internetConnected in step with the connectivity broadcasts it is
 * registered for, and tells SwitchListeners each time the connected state flips.
 */
package com.elnotra.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Catches network connectivity changes and notifies registered 
 * listeners.
 * 
 */
class PlatformReceiver extends BroadcastReceiver
{
  final PlatformManager pm;   
  
  PlatformReceiver(PlatformManager manager)
  {
     this.pm = manager;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) 
  {
    Log.i("PlatformManager", "Connectivity change");
    boolean failover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
    boolean nowConnected = pm.isNetworkConnected();
    
    // Failover broadcasts are only logged: the flag and the listeners stay untouched while the
    // active network changes over.
    if (failover)
    {
       Log.i("PlatformManager", "Connectivity is failing over. ActiveNetwork isConnected=" + nowConnected);
    }
    else
    {
       // Locks the manager, the same monitor its synchronized isActive takes, so the check, the
       // update and the notifications happen as one step. A broadcast that repeats the current
       // state, such as connected while already connected, notifies no one.
       synchronized (pm)
       {
          if (pm.internetConnected != nowConnected)
          {
             Log.i("PlatformManager", "Internet connection changed to " + nowConnected);
             pm.internetConnected = nowConnected;

             for (WeakReference<SwitchListener> l : pm.internetListeners )
             {
                SwitchListener listener = l.get();
                if ( listener != null )
                {
                   listener.onSwitchChanged(pm.internetConnected);
                }
             }
          } 
          else
          {
             Log.i("PlatformManager", "No change in Internet connection:  " + nowConnected);
          }
       }
    }
  }

}
