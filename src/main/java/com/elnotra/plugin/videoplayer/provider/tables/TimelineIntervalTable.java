/*
 * Describes the timeline_intervals table for the provider and names its four columns, which
 * NgaDatabaseHelper also uses to build the schema.
 */
package com.elnotra.plugin.videoplayer.provider.tables;

import android.provider.BaseColumns;

import com.elnotra.plugin.videoplayer.provider.NgaDatabaseHelper;
import com.elnotra.plugin.videoplayer.provider.TableDefinition;

import java.util.LinkedHashMap;

public class TimelineIntervalTable extends TableDefinition implements BaseColumns {
    public static final String START_TS = "start_ts";
    public static final String END_TS = "end_ts";
    public static final String REQUEST_TIME = "request_time";
    /**
     * Holds a devices _id; with foreign keys on, deleting that device also deletes its intervals.
     */
    public static final String DEVICE_ID = "device_id";

    public TimelineIntervalTable() {
        this.name = NgaDatabaseHelper.TABLE_TIMELINE_INTERVALS;
        this.path = TimelineIntervalContract.PATH;
        this.columns = new String[] { START_TS, END_TS };

        this.dirContentType = TimelineIntervalContract.DIR_CONTENT_TYPE;
        this.itemContentType = TimelineIntervalContract.ITEM_CONTENT_TYPE;

        // No _id is mapped because the table has none. Row URIs still work because TableOperations
        // filters on SQLite's rowid.
        this.projectionMap = new LinkedHashMap<String, String>();
        projectionMap.put(START_TS, START_TS);
        projectionMap.put(END_TS, END_TS);
        projectionMap.put(REQUEST_TIME, REQUEST_TIME);
        projectionMap.put(DEVICE_ID, DEVICE_ID);
    }

}
