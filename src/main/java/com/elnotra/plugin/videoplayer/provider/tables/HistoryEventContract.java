/*
 * Holds the history-event table's MIME types and URI path, plus the shared HistoryEventTable
 * instance that the provider registers and routes to.
 */
package com.elnotra.plugin.videoplayer.provider.tables;

import com.elnotra.plugin.videoplayer.provider.TableDefinition;

public class HistoryEventContract {
	public static final String ITEM_CONTENT_TYPE = "vnd.android.cursor.item/vnd.nga.historyevent";
	public static final String DIR_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.nga.historyevents";
	public static final String PATH = "historyevent";

	public static final TableDefinition TABLE = new HistoryEventTable();
}
