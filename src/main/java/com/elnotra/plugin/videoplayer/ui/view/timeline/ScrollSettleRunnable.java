/*
 * Reports the current offset as settled and selects the event under it whenever a listener is set,
 * with no check of touch or pending state.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

class ScrollSettleRunnable implements Runnable
{
    final TimelineScrollView owner;

    ScrollSettleRunnable(final TimelineScrollView o)
    {
        owner = o;
    }

    @Override
    public void run()
    {
        if(owner.listener != null)
        {
            owner.listener.onScrollSettled(owner.getScrollX());
            owner.notifyTimeChanged();
        }
    }
}
