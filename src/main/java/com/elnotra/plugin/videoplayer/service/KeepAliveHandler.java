/*
 * Runs the keep-alive loop on the service's background looper. The first message starts it, and it
 * then holds that thread, sending a fixed local broadcast action until the service's shared
 * stopped flag is set.
 */
package com.elnotra.plugin.videoplayer.service;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class KeepAliveHandler extends Handler {
    final KeepAliveService service;

    public KeepAliveHandler(final KeepAliveService service, final Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Broadcasts a keep-alive signal every 5 seconds until the service is destroyed
        while (!service.stopped.get()) {

            synchronized (this) {
                try {
                    // Every exception, including an interrupted sleep, is swallowed, so only the
                    // stopped flag ends the loop.
                    Thread.sleep(5000);
                    Intent intent = new Intent();
                    intent.setAction("com.elnotra.plugin.keepalive.broadcast");
                    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                } catch (Exception e) {

                }
            }
        }
    }
}
