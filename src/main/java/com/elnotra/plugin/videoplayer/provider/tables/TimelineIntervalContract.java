/*
 * Holds the timeline-interval table's MIME types and URI path, plus the shared
 * TimelineIntervalTable instance that the provider registers and routes to.
 */
package com.elnotra.plugin.videoplayer.provider.tables;

import com.elnotra.plugin.videoplayer.provider.TableDefinition;

public class TimelineIntervalContract {
    public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.nga.timelineinterval";
    public static final String DIR_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.nga.timlineintervals";
    public static final String PATH = "timelineinterval";

    public static final TableDefinition TABLE = new TimelineIntervalTable();
}
