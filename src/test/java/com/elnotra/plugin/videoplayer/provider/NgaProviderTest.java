/*
 * Exercises the content provider through a ContentResolver: insert, bulk insert, query, update,
 * MIME type and delete. It also checks two further rules: deleting a device row also removes that
 * device's history events and timeline intervals, and a bulk insert that fails leaves none of its
 * rows behind. Every test registers the provider again on the fresh application that Robolectric
 * gives it.
 */
package com.elnotra.plugin.videoplayer.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elnotra.plugin.videoplayer.provider.tables.DeviceTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NgaProviderTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NgaProvider.class, NgaProvider.getAuthority(context));
        resolver = context.getContentResolver();
    }

    /**
     * Builds the content URI for a table path under the provider's authority.
     */
    private Uri uri(String path) {
        return TableDefinition.getContentUri(context, path);
    }

    /**
     * Builds an event row keyed by its timestamp, so two events with the same ts share the same
     * _id.
     */
    private static ContentValues event(long ts, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("_id", ts);
        values.put("tags", "clip");
        values.put("device_id", deviceId);
        return values;
    }

    /**
     * Counts the matching rows; try-with-resources closes the cursor even when an assertion fails.
     */
    private int count(String path, String selection, String... args) {
        try (Cursor cursor = resolver.query(uri(path), null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void storesQueriesUpdatesAndCascadesDeviceRows() {
        ContentValues device = new ContentValues();
        device.put(DeviceTable._ID, "cam1");
        // On the fresh provider, the first device row comes back as device/1.
        assertEquals(uri("device/1"), resolver.insert(uri("device"), device));
        assertEquals(2, resolver.bulkInsert(uri("historyevent"), new ContentValues[] {event(100, "cam1"), event(200, "cam1")}));
        ContentValues interval = new ContentValues();
        interval.put("start_ts", 100);
        interval.put("end_ts", 200);
        interval.put("device_id", "cam1");
        resolver.insert(uri("timelineinterval"), interval);

        // The cursor is sorted by _id, so its last row is the event with ts 200.
        try (Cursor cursor = resolver.query(uri("historyevent"), null, "device_id=?", new String[] {"cam1"}, "_id")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            assertEquals(200, cursor.getLong(0));
            // Column index 10 is where device_id sits in the historyevent table's column order.
            assertEquals("cam1", cursor.getString(10));
        }
        ContentValues tags = new ContentValues();
        tags.put("tags", "pic");
        // Only the row with _id 100 changes from clip to pic, so update reports 1 row.
        assertEquals(1, resolver.update(uri("historyevent"), tags, "_id=?", new String[] {"100"}));
        assertEquals(1, count("historyevent", "tags=?", "pic"));
        // A row URI of timelineinterval still reports this directory MIME type.
        assertEquals("vnd.android.cursor.dir/vnd.nga.timlineintervals", resolver.getType(uri("timelineinterval/3")));

        // The device delete itself counts 1 row. The counts that follow show that the events and
        // the interval for cam1 were removed with it.
        assertEquals(1, resolver.delete(uri("device"), "_id=?", new String[] {"cam1"}));
        assertEquals(0, count("historyevent", null));
        assertEquals(0, count("timelineinterval", null));
    }

    @Test
    public void bulkInsertRollsBackWholeBatchOnDuplicateKey() {
        try {
            // Both rows carry _id 100, so the second insert fails.
            resolver.bulkInsert(uri("historyevent"), new ContentValues[] {event(100, null), event(100, null)});
        } catch (RuntimeException expected) {
            // the second row repeats the first key
        }
        // Zero rows proves the first row was rolled back along with the second, not kept.
        assertEquals(0, count("historyevent", null));
    }

    @Test
    public void deletingThroughARowUriRemovesOnlyThatRow() {
        ContentValues interval = new ContentValues();
        interval.put("start_ts", 100);
        interval.put("end_ts", 200);
        // The same values are inserted twice, which gives two rows with different ids. Only the
        // first row's URI is kept.
        Uri first = resolver.insert(uri("timelineinterval"), interval);
        resolver.insert(uri("timelineinterval"), interval);
        // A row URI with no selection deletes exactly that one row and leaves the other one.
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, count("timelineinterval", null));
    }
}
