package com.elnotra.plugin.videoplayer.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.elnotra.plugin.videoplayer.network.ApiManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * A data access layer to make CRUD operations on the items stored under a
 * content provider URI (e.g. {@link HistoryEventAccess}).
 * 
 * New values can be inserted with a {@link BatchOperation}.
 */
public abstract class DataAccess<T> {

    private static final String TAG = "DataAccess";

    private final String[] projection;

    private Context context;

    private Uri uri;

    private final String authority;

    /**
     * baseUri is the target of loads, counts, inserts and deletes. The authority is used only when
     * applying batches.
     */
    public DataAccess(Context context, Uri baseUri, String[] projection, String authority) {
        this.context = context;
        this.uri = baseUri;
        this.projection = projection;
        this.authority = authority;
    }

    /**
     * Converts an item into ContentValues to be used as insertion
     * parameter.
     */
    public abstract ContentValues toContentValues(T event);

    /**
     * Converts the current entry of the given cursor into an item.
     */
    protected abstract T fromCursor(Cursor mxEventsCursor) throws ParseException;

    public String getAuthority() {
        return authority;
    }

    /**
     * Adds an insertion operation of the given item to the given batch
     * operation.
     */
    private void addInsertOperation(T item, BatchOperation batch) {
        ContentProviderOperation.Builder eventBuilder = ContentProviderOperation.newInsert(getUri());

        ContentValues values = toContentValues(item);
        // Items whose values are null or empty add no operation, so a batch can hold fewer
        // operations than the items given.
        if (values != null && values.size() > 0) {
            eventBuilder.withValues(values);
            batch.add(eventBuilder.build());
        }
    }

    public List<T> loadAll() {
        List<T> conditions = new ArrayList<T>();

        // With a null projection the provider returns every column. The fromCursor implementations
        // read by fixed index, so they rely on the table's column order.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                try {
                    // A row that fails to parse is skipped, so the list can be shorter than the
                    // number of rows.
                    conditions.add(fromCursor(cursor));
                } catch (ParseException e) {
                    if(ApiManager.DEBUG)
                        Log.e(TAG, ".loadList # Could not read item: " + e);

                }
            }
            cursor.close();
        }
        return conditions;
    }

    /**
     * Queries all items from the content resolver which are matching the
     * given criteria.
     * 
     * @return the list of matching items
     */
    public List<T> query2(Uri contentUri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        List<T> results = new ArrayList<T>();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(contentUri, projection, selection, selectionArgs, sortOrder);

        if (cursor != null && !cursor.isClosed()) {
            while (cursor.moveToNext()) {
                try {
                    results.add(fromCursor(cursor));
                } catch (ParseException e) {
                    Log.e(TAG, ".loadList # Could not read item: " + e);
                }
            }
            cursor.close();
        }
        return results;
    }

    public List<T> queryBySelection(String selection, String[] selectionArgs) {
        return query2(uri, projection, selection, selectionArgs, null);
    }

    /**
     * Stores all given items as batch operation.
     */
    public void saveAll(List<T> items) {

        // All inserts go into one batch that is applied once. Batch failures are only logged by
        // BatchOperation and never reach the caller.
        BatchOperation batch = new BatchOperation(getContext(), getContext().getContentResolver(),
                getAuthority());
        for (T item : items) {
            addInsertOperation(item, batch);
        }
        batch.execute();
    }

    /**
     * Returns 0 when the query gives no cursor or no row. The count is read from column 0.
     */
    public int count2(String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(getUri(),
                new String[]{"count(*) AS _count"}, selection, selectionArgs, null);
        int count = 0;
        if (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Unlike saveAll, every converted value is passed to bulkInsert without filtering out null or
     * empty ones. Returns the row count that bulkInsert reports.
     */
    public int insertAll(List<T> items) {

        List<ContentValues> values = new ArrayList<ContentValues>();

        ContentResolver resolver = getContext().getContentResolver();
        for (T item : items) {
            values.add(toContentValues(item));
        }
        
        ContentValues [] vs = new ContentValues[values.size()];
        values.toArray(vs);

        return resolver.bulkInsert(getUri(), vs);
    }
    
    public Uri insert2(T item) {
        return getContext().getContentResolver().insert(getUri(), toContentValues(item));
    } 
        
    protected String[] getProjection() {
        return projection;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * Opens the store for a new session: rows left from an earlier one are removed, so the items
     * stored next cannot clash with their keys.
     */
    public void open() {
        deleteAll();
    }

    /**
     * A null selection removes every row under the uri.
     */
    public int deleteAll() {
        return context.getContentResolver().delete(uri, null, null);
        
    }
    
    
}
