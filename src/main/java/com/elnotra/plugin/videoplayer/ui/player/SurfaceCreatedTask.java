/*
 * Starts playback on the UI thread by calling connectAndPlay on the adapter's fragment.
 */
package com.elnotra.plugin.videoplayer.ui.player;

class SurfaceCreatedTask implements Runnable {
    final SurfaceEventsAdapter adapter;

    SurfaceCreatedTask(SurfaceEventsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.fragment.connectAndPlay();
    }
}
