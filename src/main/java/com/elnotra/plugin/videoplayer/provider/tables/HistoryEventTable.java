/*
 * Describes the history_events table for the provider and names its columns. NgaDatabaseHelper
 * builds the schema from the same constants, so the schema and provider queries share one spelling
 * of each column.
 */
package com.elnotra.plugin.videoplayer.provider.tables;

import android.provider.BaseColumns;

import com.elnotra.plugin.videoplayer.provider.NgaDatabaseHelper;
import com.elnotra.plugin.videoplayer.provider.TableDefinition;

import java.util.LinkedHashMap;

public class HistoryEventTable extends TableDefinition implements BaseColumns {
	public static final String TAGS = "tags";
	public static final String IS_WARNING = "is_warning";
    public static final String SHORT_DATE_TXT = "short_date_txt";
    public static final String LONG_DATE_TXT = "long_date_txt";
	public static final String TIME_TXT = "time_txt";
	public static final String HISTORY_TXT = "history_txt";
	public static final String HIDE_UNTIL_TS = "hide_until_ts";
	public static final String MEDIA_URL = "media_url";
    public static final String THUMB_URL = "thumb_url";
	/**
	 * Holds a devices _id; with foreign keys on, deleting that device also deletes this event.
	 */
	public static final String DEVICE_ID = "device_id";

	public HistoryEventTable() {
		this.name = NgaDatabaseHelper.TABLE_HISTORY_EVENTS;
		this.path = HistoryEventContract.PATH;
		this.columns = new String[] { _ID };

		this.dirContentType = HistoryEventContract.DIR_CONTENT_TYPE;
		this.itemContentType = HistoryEventContract.ITEM_CONTENT_TYPE;

		// Every column maps to itself, so clients query by the stored names and the query
		// builder's select list follows this map.
		this.projectionMap = new LinkedHashMap<String, String>();
		projectionMap.put(_ID, _ID);
		projectionMap.put(TAGS, TAGS);
		projectionMap.put(IS_WARNING, IS_WARNING);
        projectionMap.put(SHORT_DATE_TXT, SHORT_DATE_TXT);
        projectionMap.put(LONG_DATE_TXT, LONG_DATE_TXT);
		projectionMap.put(TIME_TXT, TIME_TXT);
		projectionMap.put(HISTORY_TXT, HISTORY_TXT);
		projectionMap.put(HIDE_UNTIL_TS, HIDE_UNTIL_TS);
		projectionMap.put(MEDIA_URL, MEDIA_URL);
        projectionMap.put(THUMB_URL, THUMB_URL);
		projectionMap.put(DEVICE_ID, DEVICE_ID);
	}
}
