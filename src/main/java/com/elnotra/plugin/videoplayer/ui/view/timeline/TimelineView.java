/*
 * Draws a scrolling timeline of the retention window up to now: day ticks with date labels, noon
 * ticks, a playhead with a live label, and icons for history and motion events. Window times are
 * epoch milliseconds shifted by tzOffsetMs, and event timestamps are moved into that scale by
 * adding the same offset. updateWindow fixes now, today's midnight and the window start. setWidth
 * then derives the day width and msPerPixel that positionOf, timeAtX and eventAtX use to convert
 * between x and time. setJsonStrings and setTimeline must run before drawing, because onDraw reads
 * the strings, the live label and the navigator directly.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elnotra.plugin.videoplayer.ColorIds;
import com.elnotra.plugin.videoplayer.DimenIds;
import com.elnotra.plugin.videoplayer.RawIds;
import com.elnotra.plugin.videoplayer.StringResources;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.EventNavigator;
import com.elnotra.plugin.videoplayer.playback.EventType;
import com.elnotra.plugin.videoplayer.view.BitmapCache;
import com.elnotra.plugin.videoplayer.view.LocalizedStrings;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineView extends View
{
    // ////////////////////////////////////////////////////////////////////// //
    //                                  Data                                  //
    // ////////////////////////////////////////////////////////////////////// //

    public static final long DAY_MILLIS = 86400000;

    /**
     * Shifted midnight retentionDays days before today; content x 0 maps to it, drawn at
     * sidePadding.
     */
    private long            windowStart;
    /**
     * Added to an event timestamp to move it into the window's time scale; getCurrentTsUTC
     * subtracts it.
     */
    private long            tzOffsetMs;
    /**
     * Length of the partial current day, which sets the width of the last day slot.
     */
    private long            msSinceMidnight;
    /**
     * Shifted time of the last updateWindow; events after it are neither drawn nor selected.
     */
    private long            nowMillis;
    /**
     * Milliseconds covered by one pixel; it stays 0 until setWidth runs.
     */
    private float           msPerPixel;

    /**
     * Uses the default locale, and applies only when strings has no entry for that day.
     */
    private SimpleDateFormat          dayFormat    = new SimpleDateFormat("EEEE, MMMM d");
    private BitmapCache               thumbnailCache;
    private Paint                     linePaint;
    private Paint                     textPaint;
    private Paint                     shadePaint;
    private Paint                     playheadPaint;
    private EventNavigator            timeline;
    private JSONObject                strings;
    private String                    liveLabel;

    private float                     eventIconSize;
    private float                     noonLineHeight;
    private float                     dayLineHeight;
    private float                     triangleWidth;
    private float                     triangleHeight;

    private float                     sidePadding;

    /**
     * Full days before today in the window, which holds retentionDays + 1 day slots, the last one
     * partial.
     */
    private int                       retentionDays    = 30;
    /**
     * -1 until setWidth runs; onDraw draws nothing before then.
     */
    private int                       dayWidth         = -1;
    /**
     * One day spans the view width divided by this, about 0.77 of it; e.g. width 1300 gives
     * dayWidth 1000.
     */
    private static final float        SCALE_DIVISOR    = 1.3f;
    /**
     * A day label key is this prefix followed by that day's shifted midnight in epoch ms as
     * decimal text.
     */
    private static final String       DATE_KEY_PREFIX  = "STR.DATE_";


    // ////////////////////////////////////////////////////////////////////// //
    //                             Constructors                               //
    // ////////////////////////////////////////////////////////////////////// //

    public TimelineView(final Context context)
    {
        super(context);
        initPaints();
    }


    public TimelineView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initPaints();
    }


    public TimelineView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initPaints();
    }


    // Added in 5.0 Lollipop
    @TargetApi(21)
    public TimelineView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }


    // ////////////////////////////////////////////////////////////////////// //
    //                                Private                                 //
    // ////////////////////////////////////////////////////////////////////// //

    private long[] rangeAround(final long millis)
    {
        // One day on each side; e.g. 1,000,000,000 gives 913,600,000 to 1,086,400,000.
        return new long[] { millis - DAY_MILLIS, millis + DAY_MILLIS };
    }


    private void initPaints()
    {
        // The window is computed in the constructor, so the site config must be available when the
        // view is built.
        updateWindow();

        thumbnailCache = new BitmapCache();

        // linePaint and playheadPaint differ only in color.
        linePaint = new Paint();
        linePaint.setStrokeWidth(getResources().getDimension(DimenIds.multimedia_history_timeline_lines_width));
        linePaint.setColor(getResources().getColor(ColorIds.multimedia_history_timeline_label_color));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        playheadPaint = new Paint();
        playheadPaint.setStrokeWidth(getResources().getDimension(DimenIds.multimedia_history_timeline_lines_width));
        playheadPaint.setColor(getResources().getColor(ColorIds.multimedia_history_timeline_playhead_color));
        playheadPaint.setAntiAlias(true);
        playheadPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(ColorIds.multimedia_history_timeline_label_color));
        textPaint.setTextSize(getResources().getDimension(DimenIds.multimedia_history_timeline_text_size));

        shadePaint = new Paint();
        shadePaint.setColor(getResources().getColor(ColorIds.multimedia_history_timeline_offset_quadrilateral_color));
        shadePaint.setAntiAlias(true);
        shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Sizes are read once here; onDraw still re-reads the text padding dimensions on every
        // frame.
        eventIconSize = getResources().getDimension(DimenIds.multimedia_history_timeline_event_icon_size);
        noonLineHeight = getResources().getDimension(DimenIds.multimedia_history_timeline_noon_line_height);
        dayLineHeight = getResources().getDimension(DimenIds.multimedia_history_timeline_day_line_height);
        triangleWidth = getResources().getDimension(DimenIds.multimedia_history_timeline_day_triangle_width);
        triangleHeight = getResources().getDimension(DimenIds.multimedia_history_timeline_day_triangle_height);
    }

    
    // ////////////////////////////////////////////////////////////////////// //
    //                              Exposed/API                               //
    // ////////////////////////////////////////////////////////////////////// //
    
    /**
     * Determine the x position of an event (or current if one is not provided)
     * on the current timeline.
     * 
     * @param event to get position for.
     * 
     * @return x position of the provided event, or -1 if not within the current
     *         retention window.
     */
    public int positionOf(CameraEvent event)
    {
        int position = -1;
        
        if (event == null)
        {
            event = timeline.getCurrentEvent();
        }
        
        // Both window bounds are inclusive, and UNDEFINED events never get a position.
        if (event != null && event.getTs() + tzOffsetMs >= windowStart &&
            event.getTs() + tzOffsetMs <= nowMillis && event.getType() != EventType.UNDEFINED)
        {
            // The result is content x before side padding, the scale scroll offsets use. E.g. with
            // dayWidth 1000, msPerPixel is 86,400, so an event 2 h after windowStart gives
            // 7,200,000 / 86,400 = 83.
            position = (int)((event.getTs() - windowStart + tzOffsetMs) / msPerPixel);
        }
        return position;
    }


    /**
     * Compute the time at a given x position.
     * 
     * @param x position.
     * 
     * @return time at the position.
     */
    public long timeAtX(final int x)
    {
        // Inverse of positionOf, giving shifted time rather than event time; x 0 maps to
        // windowStart, and x beyond either end is not clamped.
        final long millis = (long)(x * msPerPixel) + windowStart;
        return millis;
    }


    public void updateWindow()
    {
        // Adjust for time zone and camera time zone offset.
        final TimeZone timeZone = TimeZone.getDefault();
        // Starts from the current instant in the device zone.
        final Calendar calendar = Calendar.getInstance();

        // The site offset minus the device's current offset, DST savings included only while in
        // effect. For example, device +1 h with 1 h savings in effect and a site at -5 h gives -7 h.
        tzOffsetMs = -timeZone.getOffset(calendar.getTimeInMillis());
        tzOffsetMs += ApiManager.getInstance().getSiteConfig().getSiteTimeZoneOffsetMillis();

        // Whole hours and leftover minutes are added separately, both with the offset's sign. For
        // example, +5.5 h gives 5 h and 30 min, and -3.5 h gives -3 h and -30 min.
        final int tzOffsetMinutes = (int)(tzOffsetMs % (1000 * 60 * 60) / (1000 * 60));
        final int tzOffsetHours = (int)(tzOffsetMs / (1000 * 60 * 60));

        // Shifting the instant by the offset makes the device-zone fields read as site-local wall
        // time, so the midnight found below is the site's midnight.
        calendar.add(Calendar.HOUR_OF_DAY, tzOffsetHours);
        calendar.add(Calendar.MINUTE, tzOffsetMinutes);

        nowMillis = calendar.getTimeInMillis();

        // Find midnight
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // E.g. 14:30 site time gives 14.5 × 3,600,000 = 52,200,000.
        msSinceMidnight = nowMillis - calendar.getTimeInMillis();

        // Going back retentionDays midnights, e.g. 30, sets the left end; the calendar rolls
        // months and years as needed.
        calendar.add(Calendar.DAY_OF_YEAR, -retentionDays);
        windowStart = calendar.getTimeInMillis();
    }


    public void updateLayoutWidth()
    {
        float millis;
        // Starts with padding on both sides, each half the view width, so the first and last times
        // can reach the centre line.
        int wholeWidth = (int)(sidePadding * 2);

        for (int i = 0; i <= retentionDays; i++)
        {
            // retentionDays full days plus the partial current day; e.g. 30 days, dayWidth 1000,
            // 12 h since midnight and padding 650 give 1300 + 30,000 + 500 = 31,800.
            millis = i < retentionDays ? DAY_MILLIS : msSinceMidnight;
            float percent = millis / (float)DAY_MILLIS;

            wholeWidth += (percent < 1) ? (int)(percent * dayWidth) : dayWidth;
        }

        // Sets an exact width and fills the parent's height.
        setLayoutParams(new FrameLayout.LayoutParams(wholeWidth, FrameLayout.LayoutParams.MATCH_PARENT));

        // Padding matches the width reserved above.
        setPadding((int)sidePadding, 0, (int)sidePadding, 0);

        requestLayout();

    }


    /**
     * Compute the time range for a given x position.
     * 
     * @param x position.
     * 
     * @return time range of one day either side of the time at the provided
     *         x position.
     */
    public long[] rangeAtX(final int x)
    {
        // The range is in shifted time, unlike rangeOfEvent, which uses raw event timestamps.
        return rangeAround(timeAtX(x));
    }


    /**
     * Compute the time range of an event (or current if one is not provided)
     * on the current timeline.
     * 
     * @param event to get position for.
     * 
     * @return time range of one day either side of the event's time, or null
     *         if there is no event.
     */
    public long[] rangeOfEvent(CameraEvent event)
    {
        if (event == null)
        {
            event = timeline.getCurrentEvent();
        }
        // A null event falls back to the navigator's current event, and null is returned only when
        // neither exists.
        return event != null ? rangeAround(event.getTs()) : null;
    }


    /**
     * Get an event at a given x-position (or null).
     * 
     * @param x position to query.
     * @return event under position x, or null.
     */
    public CameraEvent eventAtX(final int x)
    {
        CameraEvent found = null;
        CameraEvent lower = null;
        CameraEvent higher = null;
        final long range[] = new long[2];
        final long target = timeAtX(x);

        // Candidates must lie within 3 h of the target, with both limits clipped to the window.
        range[0] = target - (long)(3600000 * 3);
        range[0] = range[0] < windowStart ? windowStart : range[0];

        range[1] = target + (long)(3600000 * 3);
        range[1] = range[1] > nowMillis ? nowMillis : range[1];

        // Locks the navigator object, as onDraw does, while its history list is read.
        synchronized (timeline)
        {
            final ArrayList<CameraEvent> events = timeline.getHistoryEvents();
            // Neighbours are taken in list order, which brackets the target only when the list is
            // ascending by timestamp.
            for (int i = 0; i < events.size(); i++)
            {
                found = events.get(i);
                // An exact match returns at once, skipping the 3 h, window and UNDEFINED checks
                // below.
                if (found.getTs() + tzOffsetMs == target)
                {
                    return found;
                }
                if (found.getTs() + tzOffsetMs >= target)
                {
                    if (lower != null)
                    {
                        higher = found;
                    }
                    else
                    {
                        // No earlier event, so the first later one is the only candidate
                        lower = found;
                    }
                    break;
                }
                // If no later event turns up, lower ends as the last event in the list.
                lower = found;
            }

            // The nearer neighbour wins, and a tie goes to the later one; e.g. target 10:00 with
            // events at 9:00 and 11:00 picks 11:00.
            if (higher != null &&
                higher.getTs() + tzOffsetMs - target <= target - lower.getTs() - tzOffsetMs)
            {
                found = higher;
            }
            else
            {
                found = lower;
            }
            // The candidate must be within the clipped range and not UNDEFINED; otherwise null is
            // returned, even if the other neighbour would have qualified.
            if (found != null &&
                found.getTs() + tzOffsetMs >= range[0] &&
                found.getTs() + tzOffsetMs <= range[1] &&
                found.getType() != EventType.UNDEFINED)
            {
                return found;
            }
        }

        return null;
    }


    public long getCurrentTsUTC()
    {
        // Converts shifted now back to the event timestamp scale.
        return nowMillis - tzOffsetMs;
    }

    public int getDayWidth()
    {
        return dayWidth;
    }

    // ////////////////////////////////////////////////////////////////////// //
    //                           Overridden methods                           //
    // ////////////////////////////////////////////////////////////////////// //

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        thumbnailCache.clearCache();
    }


    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        // Nothing to draw until setWidth() has been called
        if (dayWidth != -1)
        {
            float lineX;
            float labelY;
            // The first day's midnight is rebuilt the way updateWindow does it, but from the clock
            // at draw time rather than from windowStart.
            final Calendar dayLabelTs = Calendar.getInstance();
            final int tzOffsetMinutes = (int)(tzOffsetMs % (1000 * 60 * 60) / (1000 * 60));
            final int tzOffsetHours = (int)(tzOffsetMs / (1000 * 60 * 60));

            dayLabelTs.add(Calendar.HOUR_OF_DAY, tzOffsetHours);
            dayLabelTs.add(Calendar.MINUTE, tzOffsetMinutes);

            dayLabelTs.set(Calendar.HOUR_OF_DAY, 0);
            dayLabelTs.set(Calendar.MINUTE, 0);
            dayLabelTs.set(Calendar.SECOND, 0);
            dayLabelTs.set(Calendar.MILLISECOND, 0);

            dayLabelTs.add(Calendar.DAY_OF_YEAR, -retentionDays);

            textPaint.setColor(getResources().getColor(ColorIds.multimedia_history_timeline_label_color));

            // Draw the day lines, day noon lines, and day labels
            for (int i = 0; i <= retentionDays; i++)
            {
                // Day i starts at sidePadding + i × dayWidth; e.g. padding 650 and dayWidth 1000
                // put day 2 at 2650.
                lineX = sidePadding + (i * dayWidth);

                // Day line
                canvas.drawLine(lineX, getHeight(), sidePadding + (i * dayWidth), getHeight() - dayLineHeight, linePaint);

                // Triangle
                final Path triangle = new Path();
                // Right-pointing triangle: its vertical edge is on the day line above the bottom
                // text padding, and its apex is triangleWidth to the right at half its height.
                triangle.moveTo(sidePadding + (i * dayWidth), getHeight() -
                                                              getResources().getDimension(
                                                                      DimenIds.multimedia_history_timeline_text_bottom_padding));

                triangle.lineTo(sidePadding + (i * dayWidth),
                                getHeight() - triangleHeight - getResources()
                                                               .getDimension(DimenIds.multimedia_history_timeline_text_bottom_padding));

                triangle.lineTo(sidePadding + (i * dayWidth) + triangleWidth,
                                getHeight() - triangleHeight / 2 -
                                getResources().getDimension(DimenIds.multimedia_history_timeline_text_bottom_padding));

                triangle.close();
                canvas.drawPath(triangle, linePaint);

                // Noon line
                if (i < retentionDays || i == retentionDays && msSinceMidnight >= DAY_MILLIS / 2)
                {
                    canvas.drawLine(sidePadding + (i * dayWidth) + (dayWidth / 2), getHeight(),
                                    sidePadding + (i * dayWidth) + (dayWidth / 2), getHeight() - noonLineHeight, linePaint);
                }

                // Localized day label
                final String localeDateLabel = dayLabelTs.getTimeInMillis() +
                                               "";
                final String defaultLabel = dayFormat.format(dayLabelTs.getTime());
                final String dayLabel = strings.optString(DATE_KEY_PREFIX + localeDateLabel, defaultLabel);

                final Rect rect = new Rect();
                textPaint.getTextBounds(dayLabel, 0, dayLabel.length(), rect);
                // The baseline is raised by the text's lower bound and half the bottom padding, so
                // descenders stay clear of the bottom edge.
                labelY = getHeight() - rect.bottom -
                         getResources().getDimension(DimenIds.multimedia_history_timeline_text_bottom_padding) / 2;
                canvas.drawText(dayLabel, sidePadding + getResources().getDimension(DimenIds.multimedia_history_timeline_text_left_padding) +
                                          (i * dayWidth), labelY, textPaint);

                // Advances the label to the next day in step with i.
                dayLabelTs.add(Calendar.DAY_OF_YEAR, 1);
            }

            // Closing tick on the last pixel column.
            final float right = getWidth() - 1;
            canvas.drawLine(right, getHeight(), right, getHeight() - dayLineHeight, linePaint);

            // Right drop shadow
            canvas.drawRect(getWidth() - sidePadding, 0, getWidth(), getHeight(), shadePaint);

            // Draw the playhead
            lineX = sidePadding + ((nowMillis - windowStart) / msPerPixel);
            canvas.drawLine(lineX, getHeight(), lineX, getHeight() - dayLineHeight, playheadPaint);

            // Triangle
            final Path triangle = new Path();
            triangle.moveTo(lineX, getHeight() -
                                   getResources().getDimension(DimenIds.multimedia_history_timeline_text_bottom_padding));

            triangle.lineTo(lineX,
                            getHeight() - triangleHeight -
                            getResources().getDimension(DimenIds.multimedia_history_timeline_text_bottom_padding));

            triangle.lineTo(lineX + triangleWidth, getHeight() - triangleHeight / 2 -
                                                   getResources().getDimension(DimenIds.multimedia_history_timeline_text_bottom_padding));

            triangle.close();
            canvas.drawPath(triangle, playheadPaint);

            // Draw LIVE label
            final Rect rect = new Rect();
            textPaint.setColor(getResources().getColor(ColorIds.multimedia_history_timeline_playhead_color));
            // Measuring with a trailing comma, which the default day format also contains, gives
            // the live label the same lower bound as the day labels, so their baselines line up.
            textPaint.getTextBounds(liveLabel + ",", 0, liveLabel.length() + 1, rect);
            labelY = getHeight() - rect.bottom -
                     getResources().getDimension(DimenIds.multimedia_history_timeline_text_bottom_padding) / 2;
            canvas.drawText(liveLabel, lineX +
                                       getResources().getDimension(DimenIds.multimedia_history_timeline_text_left_padding), labelY, textPaint);

            // Draw the event icons
            synchronized (timeline)
            {
                final ArrayList<CameraEvent> events = timeline.getHistoryEvents();

                // The window start is moved back to event time so icons can be placed from raw
                // timestamps: left = ts / msPerPixel + sidePadding - windowStartUTC / msPerPixel -
                // size / 2.
                final long windowStartUTC = windowStart - tzOffsetMs;

                final float iconTop = getHeight() / 2 - (eventIconSize / 2);
                final float iconBottom = getHeight() / 2 + (eventIconSize / 2);
                final float iconLeft = sidePadding - (eventIconSize / 2) - windowStartUTC / msPerPixel;
                final float iconRight = sidePadding + (eventIconSize / 2) - windowStartUTC / msPerPixel;

                for (int i = 0; i < events.size(); i++)
                {
                    final CameraEvent event = events.get(i);
                    // Same window test as positionOf, except that LIVE events are skipped instead
                    // of UNDEFINED ones.
                    if (event != null && event.getTs() + tzOffsetMs >= windowStart &&
                        event.getTs() + tzOffsetMs <= nowMillis && event.getType() != EventType.LIVE)
                    {
                        Bitmap thumbnail;
                        // Pictures get the picture icon; every other type, UNDEFINED included,
                        // gets the clip icon.
                        if (event.getType() == EventType.PIC)
                        {
                            thumbnail = thumbnailCache.getScaledBitmap(getContext(), RawIds.event_picture, (int)eventIconSize,
                                                                       (int)eventIconSize);
                        }
                        else
                        {
                            thumbnail = thumbnailCache.getScaledBitmap(getContext().getApplicationContext(), RawIds.event_clip,
                                                                       (int)eventIconSize, (int)eventIconSize);
                        }

                        // The source rect uses the bitmap width for both sides, so the bitmap is
                        // treated as square.
                        canvas.drawBitmap(thumbnail, new Rect(0, 0, thumbnail.getWidth(), thumbnail.getWidth()), new RectF(
                                event.getTs() / msPerPixel + iconLeft, iconTop, event.getTs() / msPerPixel + iconRight, iconBottom), null);
                    }
                }

                // Draw motion events
                final ArrayList<CameraEvent> motionEvents = timeline.getMotionEvents();
                // Motion icons are 5 px smaller, sit along the top edge instead of the vertical
                // centre, and are drawn with no type filter.
                final float motionEventIconSize = eventIconSize - 5;
                final float motionIconRight = sidePadding + (motionEventIconSize / 2) - windowStartUTC / msPerPixel;
                final float motionIconLeft = sidePadding - (motionEventIconSize / 2) - windowStartUTC / msPerPixel;
                for (int i = 0; i < motionEvents.size(); i++)
                {
                    final CameraEvent event = motionEvents.get(i);
                    if (event != null && event.getTs() + tzOffsetMs >= windowStart &&
                        event.getTs() + tzOffsetMs <= nowMillis)
                    {
                        final Bitmap thumbnail = thumbnailCache.getScaledBitmap(getContext(), RawIds.event_motion,
                                                                                (int)motionEventIconSize, (int)motionEventIconSize);

                        canvas.drawBitmap(thumbnail, new Rect(0, 0, thumbnail.getWidth(), thumbnail.getWidth()), new RectF(
                                event.getTs() / msPerPixel + motionIconLeft, 0, event.getTs() / msPerPixel + motionIconRight,
                                motionEventIconSize), null);
                    }
                }
            }
        }
    }


    public void setJsonStrings(final String jsonStrings)
    {
        try
        {
            // The strings come URL-encoded, as for every other screen. If parsing fails, strings
            // becomes empty and the label falls back to the resource.
            strings = new JSONObject(URLDecoder.decode(jsonStrings, "UTF-8"));
        }
        catch (final Exception e)
        {
            strings = new JSONObject();
        }
        liveLabel = LocalizedStrings
                .optStringOrDefault(strings, "STR.CAMERA.LIVE_VIDEO.SHORT.CAPS",
                                    getContext().getString(StringResources.STR_VIDEO_TIMELINE_TEXT_LIVE));
    }


    public void setRetentionDays(final int retentionDays)
    {
        // Only stored. windowStart and the layout width keep the old count until updateWindow and
        // updateLayoutWidth run, but onDraw loops over the new count at once.
        this.retentionDays = retentionDays;
    }


    public void setTimeline(final EventNavigator timeline)
    {
        // Also the lock object for the event list reads here, so it must be set before drawing or
        // calling eventAtX.
        this.timeline = timeline;
    }


    public void setWidth(final int width)
    {
        // Integer division; e.g. width 1301 gives padding 650 and dayWidth (int)(1301 / 1.3) =
        // 1000, so msPerPixel is 86,400.
        sidePadding = width / 2;
        dayWidth = (int)(width / SCALE_DIVISOR);
        msPerPixel = (float)DAY_MILLIS / (float)dayWidth;

        // Resizes the layout from the new day width, with msSinceMidnight taken from the last
        // updateWindow.
        updateLayoutWidth();
    }
}
