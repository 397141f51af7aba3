package com.elnotra.nga.mobile.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.elnotra.nga.mobile.StringRes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CachedFileProvider extends ContentProvider {

	private static final String TAG = CachedFileProvider.class.getName();
	public static final String LOG_PATH_SEGMENT = "log";
	/**
	 * Matcher codes are given out in registration order from this counter, starting at 0. The case
	 * 0 in openFile relies on "log" being the first path added.
	 */
	private static int nextUriCode = 0;

	private String authority;
	private UriMatcher uriMatcher;

	public static String getAuthority(Context context) {
		return context.getString(StringRes.authority);
	}

	private void addPath(String path) {
		uriMatcher.addURI(authority, path + "/*", nextUriCode);
		nextUriCode++;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(final Uri uri) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		authority = getAuthority(getContext());
		addPath(LOG_PATH_SEGMENT);
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		Log.v(TAG, "Called with uri: '" + uri + "'." + uri.getLastPathSegment());

		String cacheDir = getContext().getCacheDir() + File.separator;
		File path;

		// Match the path to the rules established above and returns the
		// corresponding code.
		switch (uriMatcher.match(uri)) {
		case 0:
			path = new File(cacheDir + uri.getLastPathSegment());
			try {
				// Comparing canonical paths rejects any name that resolves outside the cache
				// directory, such as "..". An I/O failure while resolving is reported the same way
				// as an unknown URI.
				if (!path.getCanonicalPath().startsWith(new File(cacheDir).getCanonicalPath() + File.separator)) {
					throw new FileNotFoundException("Unsupported uri: " + uri.toString());
				}
			} catch (IOException e) {
				throw new FileNotFoundException("Unsupported uri: " + uri.toString());
			}
			break;

		default:
			Logger.verbose(TAG, "Unsupported uri: '" + uri + "'.");
			throw new FileNotFoundException("Unsupported uri: " + uri.toString());
		}

		// Open the cached file read-only.
		return ParcelFileDescriptor.open(path, ParcelFileDescriptor.MODE_READ_ONLY);

	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}

}
