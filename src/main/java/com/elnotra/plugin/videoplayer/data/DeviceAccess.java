/*
 * Stores and reads device references in the device table, mapping each reference to one row whose
 * _id column holds the device id, and reading it back from the cursor's first column.
 */
package com.elnotra.plugin.videoplayer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnotra.plugin.videoplayer.playback.DeviceRef;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;
import com.elnotra.plugin.videoplayer.provider.tables.DeviceTable;

public class DeviceAccess extends DataAccess<DeviceRef> {

    /**
     * Column position of the device id; the projection passed to the superclass is null, so this
     * relies on the provider returning that column first.
     */
    private static final int DEVICE_ID_INDEX = 0;

    public DeviceAccess(Context context) {
        super(context, DeviceTable.getContentUri(context, "device"),
                null, NgaProvider.getAuthority(context));
    }

    public ContentValues toValues(DeviceRef event) {
        ContentValues values = new ContentValues();
        // The device id is the only value written and serves as the row key.
        values.put("_id", event.getDeviceId());
        return values;
    }

    @Override
    public ContentValues toContentValues(DeviceRef object) {
        return toValues(object);
    }

    @Override
    protected DeviceRef fromCursor(Cursor cursor) {
        return readDevice(cursor);
    }

    protected DeviceRef readDevice(Cursor cursor) {
        return new DeviceRef(cursor.getString(DEVICE_ID_INDEX));
    }
}
