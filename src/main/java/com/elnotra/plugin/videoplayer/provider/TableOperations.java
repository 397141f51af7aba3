package com.elnotra.plugin.videoplayer.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Runs SQL against one table for one provider call.
 */
public class TableOperations {
	private TableDefinition table;
	private SQLiteOpenHelper dbHelper;
	private Context context;

	public TableOperations(TableDefinition table, SQLiteOpenHelper dbHelper, Context context) {
		this.table = table;
		this.dbHelper = dbHelper;
		this.context = context;
	}

	public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
		return dbHelper.getWritableDatabase().update(table.name, values, whereClause, whereArgs);
	}

	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		return dbHelper.getWritableDatabase().delete(table.name, whereClause, whereArgs);
	}

	/**
	 * All rows go in one transaction: any failure rolls back the whole batch and nothing is
	 * counted.
	 */
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		sqlDB.beginTransaction();
		try {
			for (ContentValues cv : values) {
				long newID = sqlDB.insertOrThrow(table.name, null, cv);
				// A row id of zero or less is also treated as a failure, which aborts the batch.
				if (newID <= 0) {
					throw new SQLException("Failed to insert row into " + uri);
				}
			}
			sqlDB.setTransactionSuccessful();
			// Reached only after every insert succeeded; an empty array gives 0.
			numInserted = values.length;
		} finally {
			// Commits if marked successful, otherwise rolls back; runs even when an insert throws.
			sqlDB.endTransaction();
		}
		return numInserted;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables(table.name);
		// Only column names present in the table's projection map can be requested.
		sqlBuilder.setProjectionMap(table.getProjectionMap());

		Cursor c = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		// Lets the cursor observe change notifications for this URI.
		c.setNotificationUri(context.getContentResolver(), uri);

		return c;
	}

	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv;
		// A null argument inserts a row with no supplied values.
		if (values == null) {
			cv = new ContentValues();
		} else {
			cv = new ContentValues(values);
		}

		long rowID = db.insert(table.name, null, cv);

		if (rowID != -1) {
			Uri ret = Uri.parse(uri.toString());
			if (ret.equals(uri)) {
				// The new row id is appended, e.g. ".../historyevent" with row 7 becomes
				// ".../historyevent/7".
				ret = Uri.withAppendedPath(ret, String.valueOf(rowID));
			}
			return ret;
		}

		// db.insert reports failure as -1 rather than throwing, so it is turned into an exception
		// here.
		throw new RuntimeException("Failed to insert row into " + uri);
	}

	public String getType(Uri uri) {
		// The directory type is returned for every URI this table matches.
		return table.dirContentType;
	}

}
