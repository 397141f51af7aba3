/*
 * Horizontal scroller around the timeline view that turns touches and scrolls into listener
 * callbacks and fades two edge shade views during overscroll. A press reports the scroll start and
 * marks a scroll pending. Each horizontal scroll change reports the offset and restarts a 200 ms
 * idle wait that settles the scroll once the finger is up, and some releases schedule a settle 500
 * ms later. Taps pass through a gesture detector, and the child timeline view is found by id to
 * map offsets to events. setShadeViews must run before any touch or overscroll, since those paths
 * read both shades directly.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;

public class TimelineScrollView extends HorizontalScrollView implements SizeObserver
{
    // ////////////////////////////////////////////////////////////////////// //
    //                                Data                                    //
    // ////////////////////////////////////////////////////////////////////// //

    private static final String TAG = TimelineScrollView.class.getSimpleName();

    /**
     * Content width as first reported; zero means none yet, and only the first positive size is
     * applied.
     */
    private int                                     contentWidth   = 0;
    private GestureDetector                         gestureDetector;
    /**
     * Assigned by its field initializer, which runs right after the superclass constructor and so
     * before initGestures reads it.
     */
    private GestureDetector.SimpleOnGestureListener tapListener    = new TapGestureListener(this);
    /**
     * Package-visible so the runnables and tap listener can call it; it may be null, and each use
     * here checks it first.
     */
    TimelineScrollListener                          listener;
    /**
     * True from a press until the idle runnable runs. If a release comes while it is still true,
     * scrolling is still under way and the idle runnable will settle it later.
     */
    boolean                                         scrollPending;
    /**
     * The single pending idle callback; each scroll change replaces it, so only the latest one
     * fires.
     */
    Runnable                                        idleRunnable;

    /**
     * The fade currently running, kept so that renewed overscroll can cancel it before setting
     * alpha from the drag.
     */
    private ObjectAnimator                          shadeAnimator;
    private View                                    leftShade;
    private View                                    rightShade;
    /**
     * Latched while a finger drags past an edge; it decides whether the shades track
     * overScrollAmount or snap to zero.
     */
    private boolean                                 overScrolling  = false;
    /**
     * Horizontal deltas summed since overscroll began; its size over 200 gives the shade alpha.
     */
    private int                                     overScrollAmount = 0;
    /**
     * True between a single-pointer press and its release or cancel; the idle runnable settles
     * nothing while it is set.
     */
    boolean                                         touchDown;


    // ////////////////////////////////////////////////////////////////////// //
    //                             Constructors                               //
    // ////////////////////////////////////////////////////////////////////// //

    public TimelineScrollView(final Context context)
    {
        super(context);
        initGestures(context);
    }


    public TimelineScrollView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initGestures(context);
    }


    public TimelineScrollView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initGestures(context);
    }


    // ////////////////////////////////////////////////////////////////////// //
    //                              Private/Impl                              //
    // ////////////////////////////////////////////////////////////////////// //

    final void notifyTimeChanged()
    {
        final TimelineView timelineView = (TimelineView)findViewById(ViewIds.timelineView);

        final CameraEvent event = timelineView.eventAtX(getScrollX());

        if(event != null && listener != null)
        {
            listener.onEventSelected(event);
        }
    }


    private void initGestures(final Context context)
    {
        // The detector only feeds tap confirmation to the tap listener; the superclass still
        // handles scrolling.
        gestureDetector = new GestureDetector(context, tapListener);
        setSmoothScrollingEnabled(true);
    }


    private void fadeRightShade()
    {
        // Fades from the current alpha to zero over 800 ms; the stored animator lets renewed
        // overscroll cancel it.
        shadeAnimator = ObjectAnimator.ofFloat(rightShade, "alpha", rightShade.getAlpha(), 0);
        shadeAnimator.setDuration(800);
        shadeAnimator.start();
    }


    private void fadeLeftShade()
    {
        shadeAnimator = ObjectAnimator.ofFloat(leftShade, "alpha", leftShade.getAlpha(), 0);
        shadeAnimator.setDuration(800);
        shadeAnimator.start();
    }


    // ////////////////////////////////////////////////////////////////////// //
    //                         Implements SizeObserver                        //
    // ////////////////////////////////////////////////////////////////////// //

    @Override
    public void onContentSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        // Zero sizes are ignored and only the first real width is applied; later size changes
        // leave the timeline width as it was.
        if(w > 0 && h > 0)
        {
            if(contentWidth == 0)
            {
                contentWidth = w;

                final TimelineView timelineView = (TimelineView)findViewById(ViewIds.timelineView);
                timelineView.setWidth(contentWidth);

                // Color 0 is fully transparent.
                setBackgroundColor(0);
                postInvalidate();
            }
        }
    }


    // ////////////////////////////////////////////////////////////////////// //
    //                             Exposed/API                                //
    // ////////////////////////////////////////////////////////////////////// //

    public void setShadeViews(final View left, final View right)
    {
        leftShade = left;
        rightShade = right;
    }


    public void scrollToEvent(final CameraEvent event)
    {
        final TimelineView timelineView = (TimelineView)findViewById(ViewIds.timelineView);
        final int position = timelineView.positionOf(event);

        // For a null event positionOf uses the current event; an event outside the window gives
        // -1, which the smooth scroll clamps to the left edge.
        smoothScrollTo(position, 0);
    }


    // ////////////////////////////////////////////////////////////////////// //
    //                               Overrides                                //
    // ////////////////////////////////////////////////////////////////////// //

    @Override protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY)
    {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Latches on when the superclass clamps x while a finger is down, and stays on until a
        // press, a release, or overScrollBy seeing the overscroll shrink.
        overScrolling = !overScrolling && clampedX && touchDown || overScrolling;

        // While not overscrolling the amount goes back to zero, so counting restarts from the
        // delta of the move that clamps.
        overScrollAmount = overScrolling ? overScrollAmount : 0;

        if(overScrolling)
        {
            // Scroll 0 is the left edge. Pulling past it gives negative deltas, so the amount is
            // negated; e.g. -100 gives left alpha 0.5, and +100 past the right edge gives right
            // alpha 0.5.
            if(scrollX == 0)
            {
                if(shadeAnimator != null)
                {
                    shadeAnimator.cancel();
                    shadeAnimator = null;
                }

                leftShade.setAlpha(-1 * (overScrollAmount / 200.0f));
            }
            else
            {
                if(shadeAnimator != null)
                {
                    shadeAnimator.cancel();
                    shadeAnimator = null;
                }

                rightShade.setAlpha(overScrollAmount / 200.0f);
            }
        }
        else
        {
            // Outside overscroll, any visible shade snaps to zero without animation.
            if(rightShade.getAlpha() > 0)
            {
                rightShade.setAlpha(0);
            }

            if(leftShade.getAlpha() > 0)
            {
                leftShade.setAlpha(0);
            }
        }
    }


    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);

        // Only horizontal movement counts; a change in vertical offset alone does nothing.
        if(Math.abs(oldl - l) > 0)
        {
            if(listener != null)
            {
                listener.onScrolling(getScrollX());
            }

            if(idleRunnable != null)
            {
                removeCallbacks(idleRunnable);
            }

            // Each change, fling movement included, restarts the wait, so the idle runnable fires
            // only after 200 ms with no horizontal scroll.
            idleRunnable = new ScrollIdleRunnable(this);
            postDelayed(idleRunnable, 200);
        }
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        boolean handled = false;

        // Multi-pointer events skip tap detection and state tracking but still reach the
        // superclass below.
        if(event.getPointerCount() == 1)
        {
            gestureDetector.onTouchEvent(event);

            final int action = event.getAction();

            if(action == MotionEvent.ACTION_DOWN)
            {
                // A new press clears any latched overscroll and marks a scroll pending until the
                // idle runnable clears it.
                touchDown = true;
                scrollPending = true;
                overScrolling = false;

                if(listener != null)
                {
                    listener.onScrollStarted(getScrollX());
                }
            }
            else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            {
                // scrollPending is false here only if the idle runnable ran while the finger was
                // still down, meaning the drag paused; that case gets a delayed settle. A tap with
                // no scroll keeps it true, so nothing is settled.
                if(touchDown && !scrollPending)
                {
                    postDelayed(new ScrollSettleRunnable(this), 500);
                }

                // Shades left visible by overscroll fade out on release rather than snapping.
                if(rightShade.getAlpha() > 0)
                {
                    fadeRightShade();
                }

                if(leftShade.getAlpha() > 0)
                {
                    fadeLeftShade();
                }

                overScrollAmount = 0;
                touchDown = false;
                overScrolling = false;
            }
        }

        // The superclass gets every event, whatever the tracking above did, and its result is
        // returned.
        handled = super.onTouchEvent(event);

        return handled;
    }


    @Override
    protected boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY, final int scrollRangeX,
                                   final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY, final boolean isTouchEvent)
    {
        final int oldAmount = overScrollAmount;

        // Every drag or fling delta passes through here, so the amount also grows away from the
        // edges; onOverScrolled zeroes it while no overscroll is latched.
        overScrollAmount += deltaX;

        // Overscroll ends when its size shrinks, as when the finger moves back toward the content;
        // e.g. -120 plus a delta of +10 gives -110, which clears the flag, and unless this move
        // clamps again, onOverScrolled then resets the amount and hides the shades.
        overScrolling = overScrolling && Math.abs(overScrollAmount) - Math.abs(oldAmount) < 0 ? false : overScrolling;

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }


    public void setOnTimelineScrollViewEventsListener(final TimelineScrollListener listener)
    {
        this.listener = listener;
    }
}
