/*
 * Holds the devices table's MIME types and URI path, plus the shared DeviceTable instance that the
 * provider registers and routes to.
 */
package com.elnotra.plugin.videoplayer.provider.tables;

import com.elnotra.plugin.videoplayer.provider.TableDefinition;

public class DeviceContract {
    public static final String DEVICES_CONTENT_TYPE = "vnd.android.cursor.dir/vnd.nga.devices";
	public static final String DEVICE_CONTENT_TYPE = "vnd.android.cursor.item/vnd.nga.device";
	public static final String DEVICE_PATH = "device";

	public static final TableDefinition TABLE = new DeviceTable();
}
