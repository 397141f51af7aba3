/*
 * Describes the devices table for the provider: its name, URI path, MIME types, and a projection
 * map that exposes only _id.
 */
package com.elnotra.plugin.videoplayer.provider.tables;

import android.provider.BaseColumns;

import com.elnotra.plugin.videoplayer.provider.TableDefinition;

import java.util.LinkedHashMap;

public class DeviceTable extends TableDefinition implements BaseColumns {

	public DeviceTable() {
		// These literals must match NgaDatabaseHelper.TABLE_DEVICES and
		// DeviceContract.DEVICE_PATH.
		this.name = "devices";
		this.path = "device";
		this.columns = new String[] { _ID };

		this.dirContentType = DeviceContract.DEVICES_CONTENT_TYPE;
		this.itemContentType = DeviceContract.DEVICE_CONTENT_TYPE;

		this.projectionMap = new LinkedHashMap<String, String>();
		projectionMap.put(_ID, _ID);
	}

}
