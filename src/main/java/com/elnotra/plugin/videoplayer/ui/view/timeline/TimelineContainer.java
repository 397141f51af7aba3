/*
 * Frame layout that hands its own size changes, after the superclass has handled them, to size
 * observers. Children's sizes are never reported, only this layout's.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TimelineContainer extends FrameLayout
{
    /**
     * Optional extra observer; while null, only a qualifying first child hears of size changes.
     */
    private SizeObserver sizeObserver;


    public TimelineContainer(final Context context)
    {
        super(context);
    }


    public TimelineContainer(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }


    public TimelineContainer(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Size changes go to the first child, only when that child implements SizeObserver,
     * and to the observer set through setSizeObserver. Other children are not notified.
     */
    @Override protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The instanceof test is false for null, so with no children nothing is sent here.
        if(getChildAt(0) != null && getChildAt(0) instanceof SizeObserver)
        {
            ((SizeObserver)getChildAt(0)).onContentSizeChanged(w, h, oldw, oldh);
        }

        // The identity check stops an observer that is also the first child from getting the same
        // change twice.
        if(sizeObserver != null && sizeObserver != getChildAt(0))
        {
            sizeObserver.onContentSizeChanged(w, h, oldw, oldh);
        }
    }


    public void setSizeObserver(final SizeObserver sizeObserver)
    {
        this.sizeObserver = sizeObserver;
    }
}
