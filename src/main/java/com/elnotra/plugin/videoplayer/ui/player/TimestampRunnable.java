/*
 * Applies the owner's event UI at the history event's timestamp, which is read at run time rather
 * than at construction.
 */
package com.elnotra.plugin.videoplayer.ui.player;

class TimestampRunnable implements Runnable {
    final MediaHostFragment owner;

    TimestampRunnable(MediaHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.applyEventUi(owner.historyEvent.getTs());
    }
}
