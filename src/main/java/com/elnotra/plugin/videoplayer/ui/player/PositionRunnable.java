/*
 * Runnable that applies the owner's event UI for the position captured at construction, so that
 * position can be posted to run later.
 */
package com.elnotra.plugin.videoplayer.ui.player;

class PositionRunnable implements Runnable {
    final MediaHostFragment owner;
    final long position;

    PositionRunnable(MediaHostFragment owner, long position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.applyEventUi(position);
    }
}
