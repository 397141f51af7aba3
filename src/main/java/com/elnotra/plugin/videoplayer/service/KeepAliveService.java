/*
 * Keep-alive service: onCreate starts a background HandlerThread and binds a KeepAliveHandler to
 * its looper, and each start command posts a message carrying the start id. onDestroy sets the
 * stopped flag and quits the looper. Binding is refused by returning null.
 */
package com.elnotra.plugin.videoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class KeepAliveService extends Service {
    public static final String SERVICE_NAME = "com.elnotra.plugin.keepalive.service";
    public static final String TAG = KeepAliveService.class.getName();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shared with the handler thread, which polls it between five-second rounds.
     */
    AtomicBoolean stopped =  new AtomicBoolean(false);
    private KeepAliveHandler handler;

    @Override
    public void onCreate() {
        Log.d(TAG, "keepalive service created");

        HandlerThread thread = new HandlerThread("ServiceStartArguments", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        looper = thread.getLooper();
        handler = new KeepAliveHandler(this, looper);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop sees this only after its current sleep, so one more broadcast can still follow.
        stopped.set(true);
        looper.quit();
        Log.d(TAG, "keepalive service destroyed");
    }

    private Looper looper;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "keepalive service started");
        Message msg = handler.obtainMessage();
        msg.arg1 = startId;
        handler.sendMessage(msg);

        return START_STICKY;
    }

}
