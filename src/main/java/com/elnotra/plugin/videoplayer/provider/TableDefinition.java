package com.elnotra.plugin.videoplayer.provider;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;

/**
 * Describes one provider table: its SQL name, URI path, content types and the projection map
 * (kept in column order, which the DAOs read by index).
 */
public abstract class TableDefinition {
	public String name;
	public String path;
	public String[] columns;
	public String dirContentType;
	public String itemContentType;
	protected LinkedHashMap<String, String> projectionMap;

	public static Uri getContentUri(Context context, String path) {
		return Uri.parse("content://" + NgaProvider.getAuthority(context) + "/" + path);
	}

	public LinkedHashMap<String, String> getProjectionMap() {
		return projectionMap;
	}
}
