/*
 * Defines and opens the SQLite database behind the provider, with three tables where history
 * events and timeline intervals each hold a device_id pointing at a row in devices. onCreate
 * builds the schema and onOpen turns on foreign-key enforcement for writable connections, so the
 * cascading deletes take effect. onUpgrade throws every table away and calls onCreate again.
 */
package com.elnotra.plugin.videoplayer.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnotra.plugin.videoplayer.provider.tables.DeviceTable;
import com.elnotra.plugin.videoplayer.provider.tables.HistoryEventTable;
import com.elnotra.plugin.videoplayer.provider.tables.TimelineIntervalTable;

public class NgaDatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "ngadatabase.db";

	public static final String TABLE_DEVICES = "devices";
	public static final String TABLE_HISTORY_EVENTS = "history_events";
	public static final String TABLE_TIMELINE_INTERVALS = "timeline_intervals";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes every
	 * stored row.
	 */
	private static final int DATABASE_VERSION = 5;

	public NgaDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Devices are keyed by a text _id, which the device_id columns of the other two tables
		// point at.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEVICES + " (" + DeviceTable._ID + " text primary key " + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY_EVENTS + " ("
                        + HistoryEventTable._ID + " integer primary key, "
                        + HistoryEventTable.TAGS + " text, "
                        + HistoryEventTable.IS_WARNING + " integer, "
                        + HistoryEventTable.SHORT_DATE_TXT + " text, "
                        + HistoryEventTable.LONG_DATE_TXT + " text, "
                        + HistoryEventTable.TIME_TXT + " text, "
                        + HistoryEventTable.HISTORY_TXT + " text, "
                        + HistoryEventTable.HIDE_UNTIL_TS + " integer, "
                        + HistoryEventTable.MEDIA_URL + " text, "
                        + HistoryEventTable.THUMB_URL + " text, "
                        + HistoryEventTable.DEVICE_ID + " text, "
                        + "FOREIGN KEY (" + HistoryEventTable.DEVICE_ID + ") REFERENCES " + TABLE_DEVICES + "(" + DeviceTable._ID + ") ON DELETE CASCADE" + ")");

        // This table has no primary key, so its rows are addressed only by SQLite's implicit
        // rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_TIMELINE_INTERVALS + " ("
                        + TimelineIntervalTable.START_TS + " integer, "
                        + TimelineIntervalTable.END_TS + " integer, "
                        + TimelineIntervalTable.REQUEST_TIME + " integer, "
                        + TimelineIntervalTable.DEVICE_ID + " text, "
                        + "FOREIGN KEY (" + TimelineIntervalTable.DEVICE_ID + ") REFERENCES " + TABLE_DEVICES + "(" + DeviceTable._ID + ") ON DELETE CASCADE" + ")");

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version bump discards all data whatever oldVersion is. The child tables are dropped
		// before devices, which they reference.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_EVENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMELINE_INTERVALS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICES);

		onCreate(db);
	}

}
