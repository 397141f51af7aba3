/*
 * Runs SQL for one table definition against a helper's database on behalf of the provider. Every
 * call accepts either a table URI or a row URI ending in digits. For a row URI, withRowId and
 * withRowIdArg narrow the caller's where clause to that rowid, so the same methods serve single
 * rows and whole tables.
 */
package com.elnotra.plugin.videoplayer.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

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
		return dbHelper.getWritableDatabase().update(table.name, values, withRowId(uri, whereClause), withRowIdArg(uri, whereArgs));
	}

	// A row URI ends in the row id that insert appends: SQLite's rowid.
	private String withRowId(Uri uri, String whereClause) {
		if (rowId(uri) == null) {
			return whereClause;
		}
		// For example, whereClause "device_id = ?" on a URI ending in 42 becomes "(device_id = ?)
		// AND rowid = ?". The parentheses keep an OR in the caller's clause from escaping the
		// rowid test.
		return TextUtils.isEmpty(whereClause) ? "rowid = ?" : "(" + whereClause + ") AND rowid = ?";
	}

	private String[] withRowIdArg(Uri uri, String[] whereArgs) {
		String id = rowId(uri);
		if (id == null) {
			return whereArgs;
		}
		// The id goes last to line up with the rowid placeholder, which is also appended last; for
		// example, args ["abc"] become ["abc", "42"].
		int n = whereArgs == null ? 0 : whereArgs.length;
		String[] args = new String[n + 1];
		if (n > 0) {
			System.arraycopy(whereArgs, 0, args, 0, n);
		}
		args[n] = id;
		return args;
	}

	private static String rowId(Uri uri) {
		String id = uri.getLastPathSegment();
		// A last segment like "historyevent" is not all digits, so it yields null and the URI
		// counts as the whole table.
		return TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id) ? null : id;
	}

	public int delete(Uri uri, String whereClause, String[] whereArgs) {
		return dbHelper.getWritableDatabase().delete(table.name, withRowId(uri, whereClause), withRowIdArg(uri, whereArgs));
	}

	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserted = 0;
		SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
		sqlDB.beginTransaction();
		try {
			// insertOrThrow raises an exception on a failed row, and endTransaction without
			// setTransactionSuccessful then rolls back every row of the batch.
			for (ContentValues cv : values) {
				long newID = sqlDB.insertOrThrow(table.name, null, cv);
				if (newID <= 0) {
					throw new SQLException("Failed to insert row into " + uri);
				}
			}
			sqlDB.setTransactionSuccessful();
			numInserted = values.length;
		} finally {
			sqlDB.endTransaction();
		}
		return numInserted;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		sqlBuilder.setTables(table.name);
		sqlBuilder.setProjectionMap(table.getProjectionMap());

		Cursor c = sqlBuilder.query(db, projection, withRowId(uri, selection), withRowIdArg(uri, selectionArgs), null, null, sortOrder);

		// Ties the cursor to the request URI so that notifyChange from a later write on that URI
		// reaches the cursor's observers.
		c.setNotificationUri(context.getContentResolver(), uri);

		return c;
	}

	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv;
		if (values == null) {
			cv = new ContentValues();
		} else {
			cv = new ContentValues(values);
		}

		long rowID = db.insert(table.name, null, cv);

		if (rowID != -1) {
			Uri ret = Uri.parse(uri.toString());
			if (ret.equals(uri)) {
				// Appends the new rowid; for example, .../historyevent with row 7 returns
				// .../historyevent/7, which later calls accept as a row URI.
				ret = Uri.withAppendedPath(ret, String.valueOf(rowID));
			}
			return ret;
		}

		throw new RuntimeException("Failed to insert row into " + uri);
	}

	public String getType(Uri uri) {
		return table.dirContentType;
	}

}
