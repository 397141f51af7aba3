/*
 * Defines a water flood sensor that reads its "sensor/flood" point from the device instance to
 * decide whether it is tripped. It also supplies localized okay and tripped texts.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

/***********************************
 * The Class is for Water/Flood sensor device.
 * 
 * sensor/flood   1 or alarm	[Flood]
 * 
 */
public class WaterFloodSensor extends SensorBasedOnItemAndInstance {

	public WaterFloodSensor(ItemList$Item item, Instance instance) {
		super(item, instance);
	}

	@Override
	public String getNotTriggeredValue(Localizer localizer) {
		return localizer.getText("STR.SENSOR.STATE.OKAY");
	}
	
	/**
	 * Media type of the status point; a value of "1" or "alarm" means tripped.
	 */
	@Override
	public String getStatusMediaType() {
		return "sensor/flood";
	}

	@Override
	public String getTriggeredValue(Localizer localizer) {
		return localizer.getText("STR.SENSOR.STATE.TRIPPED");
	}

	@Override
	public boolean isInteresting(boolean isWifiDevice,
			boolean isInteresting, boolean isUnknown, boolean isAwol,
			boolean isTrouble, boolean isLowBattery,
			boolean isTamper, boolean isBypassed,
			boolean isAlarm, boolean isTripped) {
		// Reports the sensor as interesting in every case and ignores the passed flags.
		return true;
	}

	@Override
	public boolean isTripped() {
		// Fetches the point value on each call, so the result follows the instance's data at call
		// time rather than any stored state.
		return containsIgnoreCase(new String[]{"1", "alarm"}, Utilities.getPointValue(getInstance(), getStatusMediaType()));
	}

}
