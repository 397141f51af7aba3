/*
 * Serves the three tables through a ContentProvider. UriRegistry resolves each request URI to a
 * TableOperations that is bound to the shared database helper and runs the SQL, and the provider
 * then notifies observers of that URI when rows changed. initialize registers the tables' URIs
 * under the package-based authority and creates the helper. It must run, through onCreate or
 * ensureDatabase, before any request, because every operation reads the static helper.
 */
package com.elnotra.plugin.videoplayer.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elnotra.plugin.videoplayer.provider.tables.DeviceContract;
import com.elnotra.plugin.videoplayer.provider.tables.HistoryEventContract;
import com.elnotra.plugin.videoplayer.provider.tables.TimelineIntervalContract;

import java.io.File;

public class NgaProvider extends ContentProvider {
    /**
     * Shared by all requests and replaced by each call to initialize.
     */
    private static NgaDatabaseHelper databaseHelper;
    private static String authority;

    public static String getAuthority(Context context) {
        // Computed once from the first context seen, then cached; for example, package com.example
        // gives com.example.provider.nga.
        if (authority == null) {
            authority = context.getPackageName() + ".provider.nga";
        }
        return authority;
    }

    public static void ensureDatabase(Context context) {
        // Initialize only if the app's data directory has no "databases" folder yet.
        boolean contentProviderCalled = false;
        File cacheDir = context.getCacheDir();
        File dataDir = new File(cacheDir.getParent());
        if (dataDir.exists()) {
            for (String s : dataDir.list()) {
                if (s.equals("databases")) {
                    contentProviderCalled = true;
                    break;
                }
            }
        }
        if (!contentProviderCalled) {
            initialize(context);
        }
    }

    public static boolean initialize(Context context) {

        // All tables, declare them here
        UriRegistry.register(getAuthority(context), DeviceContract.TABLE);
        // Registration order fixes the matcher codes: on a first call devices gets 1, history
        // events gets 2 and timeline intervals gets 3.
        UriRegistry.register(getAuthority(context), HistoryEventContract.TABLE);
        UriRegistry.register(getAuthority(context), TimelineIntervalContract.TABLE);


        databaseHelper = new NgaDatabaseHelper(context);
        return true;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int val = UriRegistry.operationsFor(uri, databaseHelper, getContext()).bulkInsert(uri, values);
        // Observers are notified only when at least one row was affected, so an empty bulk insert
        // stays silent.
        if (val > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return val;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int val = UriRegistry.operationsFor(uri, databaseHelper, getContext()).delete(uri, selection, selectionArgs);
        if (val > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return val;
    }

    @Override
    public String getType(Uri uri) {
        return UriRegistry.operationsFor(uri, databaseHelper, getContext()).getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri val = UriRegistry.operationsFor(uri, databaseHelper, getContext()).insert(uri, values);
        // There is no count check here because TableOperations.insert throws instead of returning
        // on failure, so reaching this line means a row was added.
        getContext().getContentResolver().notifyChange(uri, null);

        return val;
    }

    @Override
    public boolean onCreate() {
        // Always true, since initialize always returns true.
        return initialize(getContext());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return UriRegistry.operationsFor(uri, databaseHelper, getContext()).query(uri, projection, selection, selectionArgs,
                sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int val = UriRegistry.operationsFor(uri, databaseHelper, getContext()).update(uri, values, selection, selectionArgs);
        if (val > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return val;
    }
}
