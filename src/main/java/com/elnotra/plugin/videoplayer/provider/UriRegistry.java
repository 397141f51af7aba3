/*
 * Maps provider URIs to table definitions. register gives each table a new integer code, and
 * operationsFor matches a URI to its code and wraps that table in a fresh TableOperations.
 */
package com.elnotra.plugin.videoplayer.provider;

import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashMap;

public class UriRegistry {
	static int nextCode = 0;
	static HashMap<Integer, TableDefinition> tables = new HashMap<Integer, TableDefinition>();
	static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	public static TableOperations operationsFor(Uri uri, SQLiteOpenHelper dbHelper, Context context) {
		int tableCode = matcher.match(uri);
		TableDefinition table = tables.get(tableCode);
		return new TableOperations(table, dbHelper, context);
	}

	public static void register(String authority, TableDefinition table) {
		nextCode++;
		matcher.addURI(authority, table.path, nextCode);
		// The # pattern sends row URIs with a numeric id to the same code as the table URI.
		matcher.addURI(authority, table.path + "/#", nextCode);

		tables.put(nextCode, table);
	}
}
