/*
 * Runnable that passes its stored delay value to the owner's applyEventUi. The value is fixed at
 * construction, so each run reuses the same number.
 */
package com.elnotra.plugin.videoplayer.ui.player;

class DelayedPositionRunnable implements Runnable {
    final MediaHostFragment owner;
    final long delay;

    DelayedPositionRunnable(MediaHostFragment owner, long delay) {
        this.owner = owner;
        this.delay = delay;
    }

    @Override
    public void run() {
        owner.applyEventUi(delay);
    }
}
