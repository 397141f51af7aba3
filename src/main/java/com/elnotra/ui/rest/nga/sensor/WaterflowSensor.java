/*
 * Defines a water flow sensor that uses the same tripped rule as the flood sensor but reads the
 * "sensor/waterflow" point, with localized okay and tripped texts.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

/***************************************************
 * Water flow sensor.
 * 
 * This sensor is quite similar to {@link WaterFloodSensor}
 * 
 * sensor/waterflow
 *
 */
public class WaterflowSensor extends SensorBasedOnItemAndInstance {

	public WaterflowSensor(ItemList$Item item, Instance instance) {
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
		return "sensor/waterflow";
	}

	@Override
	public String getTriggeredValue(Localizer localizer) {
		// Both state texts come from the localizer, so their wording depends on it.
		return localizer.getText("STR.SENSOR.STATE.TRIPPED");
	}

	@Override
	public boolean isInteresting(boolean isWifiDevice,
			boolean isInteresting, boolean isUnknown, boolean isAwol,
			boolean isTrouble, boolean isLowBattery,
			boolean isTamper, boolean isBypassed,
			boolean isAlarm, boolean isTripped) {
		// Returns true no matter which flags are passed.
		return true;
	}

	@Override
	public boolean isTripped() {
		// A value other than "1" or "alarm", for instance "0", gives false.
		return containsIgnoreCase(new String[]{"1", "alarm"}, Utilities.getPointValue(getInstance(), getStatusMediaType()));
	}
}
