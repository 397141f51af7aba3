/*
 * Fires once horizontal scrolling has gone 200 ms without a change; if a touch scroll is still
 * pending and the finger is up, it reports the settled offset and selects the event under it, then
 * clears the pending state.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

class ScrollIdleRunnable implements Runnable
{
    final TimelineScrollView owner;

    ScrollIdleRunnable(final TimelineScrollView o)
    {
        owner = o;
    }

    @Override
    public void run()
    {
        if(owner.scrollPending == true && owner.touchDown == false && owner.listener != null)
        {
            owner.listener.onScrollSettled(owner.getScrollX());
            owner.notifyTimeChanged();
        }

        // Done scrolling :)
        owner.scrollPending = false;
        // With the reference cleared, the next scroll change has no stale callback to remove.
        owner.idleRunnable = null;
    }
}
