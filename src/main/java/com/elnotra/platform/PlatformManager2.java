/*
 * Wraps an Android bound-service connection that talks through Messengers. bindService starts
 * binding, and onServiceConnected turns the returned binder into serviceMessenger and posts
 * MSG_SERVICE_CONNECTED to the caller's handler. sendMessage then forwards messages with replyTo
 * set, so answers can reach that same handler. Disconnection or unbindService clears
 * serviceMessenger, after which sendMessage does nothing. The bound flag and serviceMessenger are
 * the state these calls share.
 */
package com.elnotra.platform;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Helper class manages connection to TSPlatform
 */
public class PlatformManager2 implements ServiceConnection {

    private static final String TAG = "PlatformManager";

    protected final Context context;
    protected final Handler handler;
    /**
     * Wraps the caller's handler, so every reply the service sends to replyTo is dispatched on
     * that handler.
     */
    protected final Messenger clientMessenger;
    protected Messenger serviceMessenger = null;

    /**
     * Set as soon as bindService is called, not when the connection arrives. unbindService checks
     * it, so repeated unbind calls reach the context only once.
     */
    protected boolean bound = false;

    public PlatformManager2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        clientMessenger = new Messenger(handler);
    }

    public void unbindService() {
        Log.i(TAG, "doUnBindService");
        if (bound) {
            context.unbindService(this);
            bound = false;
            serviceMessenger = null;
        }
    }

    public void bindService(Intent launchIntent) {
        Log.i(TAG, "doBindService");
        context.bindService(launchIntent, this, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    public void sendMessage(Message message) {
        // Messages sent before onServiceConnected or after a disconnect are dropped without
        // notice.
        if (serviceMessenger != null) {
            // this is required to receive response on this message
            message.replyTo = clientMessenger;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                Log.w(TAG, "failed to send status to CoreSocket");
            }
        }
    }

    /*
     * for ServiceConnection interface
     */

    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder) {
        Log.i(TAG, "onServiceConnected: " + className);
        serviceMessenger = new Messenger(iBinder);
        // tells the handler that the service is connected
        handler.sendEmptyMessage(PlatformManager.MSG_SERVICE_CONNECTED);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.i(TAG, "onServiceDisconnected: " + className);
        serviceMessenger = null;
        // tells the handler that the service is disconnected
        handler.sendEmptyMessage(PlatformManager.MSG_SERVICE_DISCONNECTED);
    }
}
