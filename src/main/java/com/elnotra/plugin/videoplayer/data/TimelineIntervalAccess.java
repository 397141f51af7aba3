/*
 * Stores recorded time segments per device and finds a span in a requested range that no segment
 * covers yet. findFreeInterval asks queryOverlapping for the device's segments whose start or end
 * falls inside the range, sorts them, and walks them to pick the first uncovered span; when none
 * overlap it uses hasInterval to check whether one segment spans the whole range. Rows are read by
 * fixed column index, from start_ts through device_id.
 */
package com.elnotra.plugin.videoplayer.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.elnotra.plugin.videoplayer.playback.RecordingSegment;
import com.elnotra.plugin.videoplayer.playback.RecordingSegmentComparator;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;
import com.elnotra.plugin.videoplayer.provider.tables.TimelineIntervalTable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimelineIntervalAccess extends DataAccess<RecordingSegment> {

    private static final String TAG = TimelineIntervalAccess.class.getName();

    /**
     * Column positions read by readTimelineInterval; with a null projection they assume the
     * table's column order.
     */
    private static final int INDEX_START_TS = 0;

    private static final int INDEX_END_TS = 1;

    private static final int INDEX_REQUEST_TIME = 2;

    private static final int INDEX_DEVICE_ID = 3;

    public TimelineIntervalAccess(Context context) {
        super(context, TimelineIntervalTable.getContentUri(context, "timelineinterval"),
                null, NgaProvider.getAuthority(context));
    }

    /**
     * Matches segments with at least one endpoint inside [start, end], inclusive. A segment that
     * starts before and ends after the range has neither endpoint inside, so it is not returned
     * here; hasInterval handles that case. Unreadable rows are logged in debug builds and skipped.
     */
    private List<RecordingSegment> queryOverlapping(long startTimeInMilis, long endTimeInMilis,
            String devindeId) {
        List<RecordingSegment> intervals = new ArrayList<RecordingSegment>();

        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(
                getUri(),
                null,
                "(start_ts BETWEEN ? AND ? OR end_ts BETWEEN ? AND ?) AND device_id=?", new String[] {
                        Long.toString(startTimeInMilis), Long.toString(endTimeInMilis),
                        Long.toString(startTimeInMilis), Long.toString(endTimeInMilis), devindeId
                }, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {

                    intervals.add(readTimelineInterval(cursor));
                } catch (ParseException e) {
                    if (ApiManager.DEBUG)
                        Log.e(TAG, ".loadList # Could not read item: " + e);

                }
            }
            cursor.close();
        }
        return intervals;

    }

    /**
     * True when one segment of the device starts at or before startTimeInMilis and ends at or
     * after endTimeInMilis, covering the whole range; only whether a row exists matters, and the
     * cursor is closed either way.
     */
    private boolean hasInterval(long startTimeInMilis, long endTimeInMilis, String deviceId) {

        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(
                getUri(),
                null,
                "start_ts <= ? AND end_ts >= ? AND device_id=?", new String[] {
                        Long.toString(startTimeInMilis), Long.toString(endTimeInMilis), deviceId
                }, null);

        boolean found = cursor != null && !cursor.isClosed() && cursor.moveToNext();
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }

    /**
     * Deletes the device's segments lying within the bounds, strict unless inclusive; a segment
     * that only partly overlaps the range stays. Only the fixed operator text is concatenated into
     * the SQL.
     */
    public int deleteForDevice(long startTs, long endTs, String deviceId, boolean inclusive) {
        ContentResolver resolver = getContext().getContentResolver();
        String x = inclusive ? "=" : "";
        return resolver.delete(getUri(),
                "start_ts >" + x + " ? AND end_ts<" + x + " ? AND device_id= ?",
                new String[] {
                        Long.toString(startTs), Long.toString(endTs), deviceId
                });
    }

    public ContentValues toValues(RecordingSegment event) {
        ContentValues values = new ContentValues();
        values.put("start_ts", event.getStartTs());
        values.put("end_ts", event.getEndTs());
        values.put("request_time", event.getRequestTime());
        values.put("device_id", event.getDeviceId());
        return values;
    }

    @Override
    public ContentValues toContentValues(RecordingSegment object) {
        return toValues(object);
    }

    @Override
    protected RecordingSegment fromCursor(Cursor cursor) throws ParseException {
        return readTimelineInterval(cursor);
    }

    /**
     * Returns {start, end} of the first uncovered span from startTime onward, or null when nothing
     * is free or any step throws, since every exception is caught and logged.
     */
    public Long[] findFreeInterval(long startTime, long earliestAllowedStart, long endTime,
            String deviceId) {
        Long[] result = null;
        RecordingSegment lastInterval = null;
        try {
            List<RecordingSegment> overlapping = queryOverlapping(startTime, endTime,
                    deviceId);

            // The walk compares each segment only with the last one it accepted, so the result
            // depends on the order this comparator gives.
            Collections.sort(overlapping, new RecordingSegmentComparator());

            // With no endpoint inside the range, either one segment covers all of it, leaving
            // nothing free, or the whole range is free.
            if (overlapping == null || overlapping.isEmpty()) {
                if (hasInterval(startTime, endTime, deviceId)) {
                    return null;
                }

                result = new Long[] {
                        startTime, endTime
                };
            } else {
                // Both bounds start at startTime; intervalEnd acts as the first point not yet
                // known to be covered.
                long intervalStart = startTime;
                long intervalEnd = startTime;
                for (RecordingSegment interval : overlapping) {
                    // A segment that starts at or before the covered point and reaches it pushes
                    // the candidate start past its end. For example, [50,150] with startTime 100
                    // gives 151.
                    if (interval.getStartTs() <= intervalEnd
                            && intervalEnd <= interval.getEndTs()) {
                        intervalEnd = interval.getEndTs() + 1;
                        intervalStart = intervalEnd;
                        lastInterval = interval;

                    } else if (intervalEnd <= interval.getStartTs()) {
                        // The segment begins at or after the covered point, so a gap may lie
                        // before it. With no earlier segment, startTime 100 and a segment
                        // [300,400] give the gap [100,299].
                        if (lastInterval == null) {
                            intervalStart = intervalEnd;
                            intervalEnd = interval.getStartTs() - 1;
                        } else {
                            // Between two segments the gap is [previous end + 1, next start - 1]
                            // when that is non-empty; [50,150] then [160,200] give [151,159].
                            // Touching segments such as [50,150] and [151,200] instead move the
                            // candidate past the second one, to 201.
                            if (lastInterval.getEndTs() + 1 <= interval.getStartTs() - 1) {
                                intervalStart = lastInterval.getEndTs() + 1;
                                intervalEnd = interval.getStartTs() - 1;
                            } else {
                                intervalEnd = interval.getEndTs() + 1;
                                intervalStart = intervalEnd;
                            }
                        }
                        // A non-empty gap ends the walk; the first gap found is used even if later
                        // segments leave larger ones.
                        if (intervalStart < intervalEnd) {
                            break;
                        }
                        lastInterval = interval;
                    }
                }
                // A non-empty gap is returned as is. If the candidate collapsed to a single point
                // left of endTime after the last segment, the tail up to endTime is returned:
                // [50,150] with range [100,300] moves the candidate to 151 and yields [151,300].
                // Otherwise the result stays null.
                if (intervalStart < intervalEnd) {
                    result = new Long[] {
                            intervalStart, intervalEnd
                    };
                } else if (intervalStart == intervalEnd && intervalEnd < endTime
                        && lastInterval != null && lastInterval.getEndTs() <= endTime) {
                    result = new Long[] {
                            intervalEnd, endTime
                    };
                }
            }

        } catch (Exception e) {
            // Any failure, including a provider error, yields null, the same result the caller
            // gets for a fully covered range.
            Log.w(TAG, "Could not retrieve time interval: " + e, e);
        }

        if (result != null) {
            Log.d(TAG, "Generating timeline interval: ["
                    + new Date(result[0]) + "," + new Date(result[1]) + "]");
        }

        return result;
    }

    /**
     * Reads the current row by fixed index; nothing in this body throws the declared
     * ParseException.
     */
    protected RecordingSegment readTimelineInterval(Cursor cursor) throws ParseException {
        return new RecordingSegment(cursor.getLong(INDEX_START_TS),
                cursor.getLong(INDEX_END_TS), cursor.getLong(INDEX_REQUEST_TIME),
                cursor.getString(INDEX_DEVICE_ID));
    }

}
