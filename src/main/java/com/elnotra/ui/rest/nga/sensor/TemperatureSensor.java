/*
 * Defines a temperature sensor whose tripped state comes from its "sensor/temperature" point on
 * the device instance, with localized okay and tripped texts.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

public class TemperatureSensor extends SensorBasedOnItemAndInstance {

	public TemperatureSensor(ItemList$Item item, Instance instance) {
		super(item, instance);
	}

	@Override
	public String getNotTriggeredValue(Localizer localizer) {
		return localizer.getText("STR.SENSOR.STATE.OKAY");
	}

	@Override
	public String getStatusMediaType() {
		return "sensor/temperature";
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
		// Reports the sensor as interesting regardless of every flag passed in.
		return true;
	}

	@Override
	public boolean isTripped() {
		// Only "1" and "alarm" count as tripped, so any other reading, such as "21", yields false.
		return containsIgnoreCase(new String[]{"1", "alarm"}, Utilities.getPointValue(getInstance(), getStatusMediaType()));
	}

}
